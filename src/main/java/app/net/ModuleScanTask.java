/*
 * Scans a directory for module folders that hold an axeron.prop file and posts the chosen
 * ModuleInfo list to the host's Handler. Folders are visited newest first, and each prop file is
 * read, normalized and parsed for its "package". In metadata mode every module for this app or
 * "global" is kept in scan order. Otherwise one app-scoped module is chosen, or a global one when
 * none exists.
 */
package app.net;

import app.client.HttpHost;

import axui.web.TaskRunnable;

import app.common.JsonBundle;
import app.common.WindowInsetsBase;

import app.modules.ModuleInfo;

import android.os.Handler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

public final class ModuleScanTask implements Runnable {    
  public final HttpHost host;  
  public final String rootDir;
  public final int limit;

  public final String configJson;
  public final JsonBundle callbackHolder;

  public ModuleScanTask(HttpHost host, String rootDir, String configJson, JsonBundle callbackHolder) {
      this.host = host;
      this.rootDir = rootDir;
      // Caps the result at one module when metadata is off.
      limit = 1; 

      this.configJson = configJson;
      this.callbackHolder = callbackHolder;
    }

  @Override public void run() {
    JsonBundle config = new JsonBundle(configJson);
    // The config's "package" must be a String and "metadata" a boolean.
    String appPackage = (String) config.getOrDefault("com.null", "package");
    boolean metadata = (boolean) config.getOrDefault(false, "metadata");

    List moduleList = new ArrayList<ModuleInfo>();
    File rootFile = new File(rootDir);
    if (rootFile.exists() && rootFile.isDirectory()) {
      File[] moduleFiles = rootFile.listFiles();
      if (moduleFiles != null) {
        // Reversing the ascending comparator puts the most recently modified folder first, so
        // limit keeps the newest.
        Arrays.sort(moduleFiles, Comparator.comparingLong(new ModifiedTimeFunction()).reversed());

        List appScopedModules = new ArrayList<ModuleInfo>();
        List globalModules = new ArrayList<ModuleInfo>();

        for (File dir: moduleFiles) {
          if (dir.isDirectory()) {
            File prop = new File(dir, "axeron.prop");
            if (prop.exists() && prop.isFile()) {
              String propPath = prop.getPath();
              StringBuilder contentBuilder = new StringBuilder();

              try {
                // A failed read leaves whatever lines were read so far, possibly none, and parsing
                // goes on with that text.
                BufferedReader reader = new BufferedReader(new FileReader(propPath));
                String line;
                while ((line = reader.readLine()) != null) {
                  contentBuilder.append(line).append("\n");
                }
                reader.close();
              } catch (IOException e) {
                e.printStackTrace();
              }

              String propText = contentBuilder.toString();
              String normalizedProp = WindowInsetsBase.normalize(propText);
              JsonBundle parsedProp = new JsonBundle(normalizedProp);
              // A prop with no "package" counts as global, and packages that are neither this app
              // nor "global" are skipped.
              String modulePackage = (String) parsedProp.getOrDefault("global", "package");

            ModuleInfo module = new ModuleInfo(dir.getPath(), dir.getName(),
                                                normalizedProp);
              if (modulePackage.equals(appPackage)) {
                List targetList = metadata ? moduleList : appScopedModules;
                targetList.add(module);
              }
              else if (modulePackage.equals("global")) {
                List targetList = metadata ? moduleList : globalModules;
                targetList.add(module);
              }
            }
          }
        }

        if (!metadata) {
          // For example, with app-scoped [A, B] and global [G] the result is [A]; with no
          // app-scoped modules it is [G].
          moduleList.addAll((List) appScopedModules.stream()
                            .limit(limit).collect(Collectors.toList()));
          if (moduleList.size() < limit) {
            List globalLimited = (List) globalModules.stream()
                                    .limit(limit - moduleList.size()).collect(Collectors.toList());
            moduleList.addAll(globalLimited);
          }
        }
      }
    }
    ((Handler) host.target).post(new TaskRunnable(host, callbackHolder, moduleList, 1));
  }

}
