/*
 * Looks up the registry entries recorded under this installer's application id and yields the
 * first one, or null when none exist.
 */
package com.install4j.script;

import com.install4j.api.ApplicationRegistry;
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_56 extends Script {
  private static final long serialVersionUID = 1L;

  private Object eval(InstallerContext context, InstallAction action) throws Exception {
    // An empty array gives null instead of an index error; with several matches, the one returned
    // depends on the order the registry reports them.
    ApplicationRegistry.ApplicationInfo[] infos = ApplicationRegistry.getApplicationInfoById(context.getApplicationId());
    return infos.length != 0 ? infos[0] : null;
  }

  protected Object evaluate(Object[] parameters) throws Exception {
    return PrimitiveWrapper.wrap(eval((InstallerContext) parameters[0], (InstallAction) parameters[1]));
  }

}
