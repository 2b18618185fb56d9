/*
 * Stand-in for the install4j installer and uninstaller, which only the commercial install4j compiler builds.
 * It plays their part for the scripts of com.install4j.script and no more: it reads the installer's config,
 * creates the contexts, calls each script through Script.evaluate as install4j does and prints its result.
 * The console, the messages and the installation registry are the install4j runtime's own.
 */
package host;

import com.install4j.api.ApplicationRegistry;
import com.install4j.api.context.Context;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.UninstallerContext;
import com.install4j.runtime.installer.config.InstallerConfig;
import com.install4j.runtime.installer.frontend.Messages;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.installer.helper.console.ConsoleImpl;
import com.install4j.runtime.installer.helper.registry.InstallRegistry;
import com.install4j.script.*;

import java.awt.BorderLayout;
import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextArea;

public class Installer implements InvocationHandler {
  /** The installer's config, in the working directory as install4j's own installer has it. */
  private static final File CONFIG = new File("i4jparams.conf");

  private final InstallerConfig config;
  private final Map<String, Object> variables = new HashMap<>();
  private boolean console;
  private boolean unattended;
  private File dir;

  /** Takes install4j's options: -c console, -q unattended, -dir DIR, -Vname=value. */
  public Installer(String... options) throws Exception {
    config = InstallerConfig.getGeneralConfigFromFile(CONFIG);
    for (int i = 0; i < options.length; i++) {
      if (options[i].equals("-c")) {
        console = true;
      } else if (options[i].equals("-q")) {
        unattended = true;
      } else if (options[i].equals("-dir")) {
        dir = Paths.get(System.getProperty("launch.dir", "")).resolve(options[++i]).toFile();
      } else if (options[i].startsWith("-V")) {
        String[] variable = options[i].substring(2).split("=", 2);
        variables.put(variable[0], variable[1]);
      } else {
        throw new IllegalArgumentException("Unknown option " + options[i]);
      }
    }
  }

  public static void main(String[] args) throws Exception {
    System.exit(run(args));
  }

  /** Runs "install" or "uninstall" with the options that follow and returns the exit status. */
  public static int run(String... args) throws Exception {
    Installer host = new Installer(Arrays.copyOfRange(args, 1, args.length));
    return args[0].equals("uninstall") ? host.uninstall() : host.install();
  }

  private int install() throws Exception {
    InstallerContext context = context(InstallerContext.class);
    context.setVariable("sys.previousInstallationInfo", evaluate(new I4jScript_Internal_56(), context));
    File previousDir = (File) evaluate(new I4jScript_Internal_57(), context);
    evaluate(new I4jScript_Internal_58(), context);
    if (dir == null) {
      dir = previousDir;
    }
    if (dir == null) {
      System.out.println("No installation directory given (-dir DIR) and no previous installation of " + config.getApplicationName() + " found.");
      return 1;
    }
    evaluate(new I4jScript_Internal_55(), context);
    evaluate(new I4jScript_Internal_63(), context);
    if (!unattended && !(console ? (Boolean) evaluate(new I4jScript_Internal_60(), context, null, ConsoleImpl.getInstance())
        : JOptionPane.showConfirmDialog(null, welcomePanel(context), config.getApplicationName(), JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION)) {
      System.out.println("Canceled, nothing installed.");
      return 1;
    }
    for (Script script : new Script[]{new I4jScript_Internal_61(), new I4jScript_Internal_62(), new I4jScript_Internal_68(),
        new I4jScript_Internal_64(), new I4jScript_Internal_65(), new I4jScript_Internal_66()}) {
      evaluate(script, context);
    }
    if ((Boolean) evaluate(new I4jScript_Internal_67(), context)) {
      Path installedConfig = new File(dir, ".install4j/i4jparams.conf").toPath();
      Files.createDirectories(installedConfig.getParent());
      Files.copy(CONFIG.toPath(), installedConfig, StandardCopyOption.REPLACE_EXISTING);
      InstallRegistry.registerApplication(config.getApplicationId(), dir, null);
      System.out.println("Installed " + config.getApplicationName() + " " + config.getApplicationVersion() + " in " + dir);
    }
    return 0;
  }

  private int uninstall() throws Exception {
    if (dir == null) {
      throw new IllegalArgumentException("uninstall needs -dir DIR");
    }
    UninstallerContext context = context(UninstallerContext.class);
    if (!unattended && !(console ? (Boolean) evaluate(new I4jScript_Internal_71(), context, null, ConsoleImpl.getInstance())
        : JOptionPane.showConfirmDialog(null, textArea(new I4jScript_Internal_70(), context, "ConfirmUninstall"), config.getApplicationName(), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)) {
      System.out.println("Canceled, " + dir + " left as it is.");
      return 1;
    }
    evaluate(new I4jScript_Internal_72(), context);
    return 0;
  }

  /** The welcome screen's form: the text area that 59 shows or hides, and the number spinner that 69 initialises. */
  public static JPanel welcomePanel(InstallerContext context) throws Exception {
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(textArea(new I4jScript_Internal_59(), context, "ConsoleWelcomeLabel"), BorderLayout.CENTER);
    JSpinner spinner = new JSpinner();
    evaluate(new I4jScript_Internal_69(), context, null, spinner);
    panel.add(spinner, BorderLayout.SOUTH);
    return panel;
  }

  private static JTextArea textArea(Script visibility, Context context, String key) throws Exception {
    JTextArea textArea = new JTextArea(context.getMessage(key, context.getApplicationName()));
    textArea.setVisible((Boolean) evaluate(visibility, context, null, textArea));
    return textArea;
  }

  /** Calls a script as install4j does, with no bean, and prints its result. */
  private static Object evaluate(Script script, Context context, Object... parameters) throws Exception {
    Object result = script.evaluate(context, null, parameters);
    System.out.println(script.getClass().getSimpleName() + ": " + result);
    return result;
  }

  public <T extends Context> T context(Class<T> type) {
    return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, this));
  }

  @Override
  public Object invoke(Object proxy, Method method, Object[] args) {
    switch (method.getName()) {
      case "getApplicationId":
        return config.getApplicationId();
      case "getApplicationName":
        return config.getApplicationName();
      case "getInstallationDirectory":
        return dir;
      case "isConsole":
        return console;
      case "isUnattended":
        return unattended;
      case "getVariable":
        return variables.get(args[0]);
      case "getBooleanVariable":
        return Boolean.parseBoolean(String.valueOf(variables.get(args[0])));
      case "setVariable":
        variables.put((String) args[0], args[1]);
        return null;
      case "getMessage":
        return Messages.format(Messages.getString((String) args[0]), (Object[]) args[1]);
      case "isUpdateInstallation":
        ApplicationRegistry.ApplicationInfo installed = ApplicationRegistry.getApplicationInfoByDir(dir);
        return installed != null && installed.getId().equals(config.getApplicationId());
      default:
        // Any other Context method throws UnsupportedOperationException here, while install4j's
        // own installer and uninstaller contexts implement the whole interface.
        throw new UnsupportedOperationException(method.getName());
    }
  }
}
