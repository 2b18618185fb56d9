/*
 * In console mode, prints the localized welcome message and asks the user to answer OK or Cancel,
 * returning that answer as a boolean.
 */
package com.install4j.script;

import com.install4j.api.context.InstallerContext;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.api.screens.Console;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_60 extends Script {
  private static final long serialVersionUID = 1L;

  private boolean eval(InstallerContext context, FormComponent parentFormComponent, FormEnvironment formEnvironment, Console console) throws Exception {
    // The message is the ConsoleWelcomeLabel text with the application name as its argument; the
    // trailing true is passed to askOkCancel as its default answer.
    return console.askOkCancel(context.getMessage("ConsoleWelcomeLabel", context.getApplicationName()), true);
  }

  protected Object evaluate(Object[] parameters) throws Exception {
    return PrimitiveWrapper.wrap(eval((InstallerContext) parameters[0], (FormComponent) parameters[1], (FormEnvironment) parameters[2], (Console) parameters[3]));
  }

}
