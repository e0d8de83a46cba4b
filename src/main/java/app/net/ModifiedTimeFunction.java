package app.net;

import java.io.File;
import java.util.function.ToLongFunction;

/**
 * Key for sorting files by last-modified time; a missing file gives 0.
 */
public final class ModifiedTimeFunction implements ToLongFunction {
  @Override
  public final long applyAsLong(Object fileObj) {
      File file = (File) fileObj;
      return file.lastModified();
    }
  }
