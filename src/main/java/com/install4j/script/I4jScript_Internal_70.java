/*
 * Decides, for the uninstaller, whether a text-area form component applies: true unless the
 * uninstaller context reports console mode.
 */
package com.install4j.script;

import com.install4j.api.context.UninstallerContext;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

import javax.swing.JTextArea;

public class I4jScript_Internal_70 extends Script {
  private static final long serialVersionUID = 1L;

  private boolean eval(UninstallerContext context, FormComponent parentFormComponent, FormEnvironment formEnvironment, JTextArea textArea) throws Exception {
    return !context.isConsole();
  }

  protected Object evaluate(Object[] parameters) throws Exception {
    // Parameters arrive by position as context, parent form component, form environment and text
    // area; only the context affects the result.
    return PrimitiveWrapper.wrap(eval((UninstallerContext) parameters[0], (FormComponent) parameters[1], (FormEnvironment) parameters[2], (JTextArea) parameters[3]));
  }

}
