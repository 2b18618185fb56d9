/*
 * Deletes the whole installation directory tree and reports success with true.
 */
package com.install4j.script;

import com.install4j.api.actions.UninstallAction;
import com.install4j.api.context.UninstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

import java.io.File;

public class I4jScript_Internal_72 extends Script {
  private static final long serialVersionUID = 1L;

  private boolean eval(UninstallerContext context, UninstallAction action) throws Exception {
    final File dir = context.getInstallationDirectory();
    // Registered before the recursive delete, so the directory is also queued for removal when the
    // JVM exits.
    dir.deleteOnExit();
    I4jScript_Internal_0.delete(dir.toPath());
    // Any exception from the delete propagates, so true means only that the walk finished.
    return true;
  }

  protected Object evaluate(Object[] parameters) throws Exception {
    return PrimitiveWrapper.wrap(eval((UninstallerContext) parameters[0], (UninstallAction) parameters[1]));
  }

}
