/*
 * Restyles a spinner so its editor shows whole numbers, while keeping the size it had before the
 * editor was replaced.
 */
package com.install4j.script;

import com.install4j.api.context.InstallerContext;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.runtime.installer.helper.Script;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JSpinner;

public class I4jScript_Internal_69 extends Script {
  private static final long serialVersionUID = 1L;

  private void eval(InstallerContext context, FormComponent parentFormComponent, FormEnvironment formEnvironment, JSpinner spinner) throws Exception {
    // The DecimalFormat pattern "0" shows integers with no fraction digits and no grouping
    // separators.
    JSpinner.NumberEditor numberEditor = new JSpinner.NumberEditor(spinner, "0");
    // The size is captured before setEditor so that the earlier size, not one derived from the new
    // editor, is restored next.
    Dimension preferredSize = spinner.getPreferredSize();
    spinner.setEditor(numberEditor);
    spinner.setPreferredSize(preferredSize);
    // Pinning the minimum to the same size keeps layouts from shrinking the spinner below it.
    spinner.setMinimumSize(preferredSize);
    spinner.setFont(new Font("Arial", Font.PLAIN, 11));
  }

  protected Object evaluate(Object[] parameters) throws Exception {
    eval((InstallerContext) parameters[0], (FormComponent) parameters[1], (FormEnvironment) parameters[2], (JSpinner) parameters[3]);
    // The script only changes the spinner, so it returns null.
    return null;
  }

}
