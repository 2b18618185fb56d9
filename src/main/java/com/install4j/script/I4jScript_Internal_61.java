/*
 * Returns true only for an attended run whose update has not yet been confirmed.
 */
package com.install4j.script;

import com.install4j.api.context.InstallerContext;
import com.install4j.api.screens.InstallerScreen;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_61 extends Script {
  private static final long serialVersionUID = 1L;

  private boolean eval(InstallerContext context, InstallerScreen screen) throws Exception {
    // Interactive with the flag false gives true; a set flag or an unattended run gives false.
    return !(context.isUnattended() || context.getBooleanVariable("sys.confirmedUpdateInstallation"));
  }

  protected Object evaluate(Object[] parameters) throws Exception {
    return PrimitiveWrapper.wrap(eval((InstallerContext) parameters[0], (InstallerScreen) parameters[1]));
  }

}
