/*
 * Immutable value holder for a selected file's path, MIME type, name, size, raw bytes and an
 * optional FileSelectorError, with value-based equals, hashCode and toString.
 */
package unnamed;

import java.util.Arrays;

public final class FileResponse {

  public final String path;
  public final String mimeType;
  public final String name;
  public final long size;
  public final byte[] bytes;

  public final FileSelectorError nativeException;

  public FileResponse(
      String path,
      String mimeType,
      String name,
      long size,
      byte[] bytes,
      FileSelectorError nativeException) {
    this.path = path;
    this.mimeType = mimeType;
    this.name = name;
    this.size = size;
    this.bytes = bytes;
    this.nativeException = nativeException;
  }

  @Override
  public boolean equals(Object obj) {
    // Compares the runtime class exactly rather than using instanceof; null is rejected before the
    // identity shortcut.
    if (obj == null || !obj.getClass().equals(FileResponse.class)) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    FileResponse other = (FileResponse) obj;
    // All six fields must match through ObjectUtils.equal; size is boxed to a Long for the call.
    if (ObjectUtils.equal(this.path, other.path) &&
        ObjectUtils.equal(this.mimeType, other.mimeType) &&
        ObjectUtils.equal(this.name, other.name) &&
        ObjectUtils.equal(this.size, other.size) &&
        ObjectUtils.equal(this.bytes, other.bytes) &&
        ObjectUtils.equal(this.nativeException, other.nativeException)) {
      return true;
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Folds the class hash and each field's ObjectUtils.hash with multiplier 31 in the same field
    // order as equals; int overflow simply wraps.
    return (((((((((((((FileResponse.class).hashCode() * 31)
        + ObjectUtils.hash(this.path)) * 31)
        + ObjectUtils.hash(this.mimeType)) * 31)
        + ObjectUtils.hash(this.name)) * 31)
        + ObjectUtils.hash(this.size)) * 31)
        + ObjectUtils.hash(this.bytes)) * 31)
        + ObjectUtils.hash(this.nativeException));
  }

  @Override
  public String toString() {
    // Array contents print element by element through Arrays.toString, and the error field is
    // labelled fileSelectorNativeException.
    return "FileResponse(path=" +this.path+ ", mimeType=" +this.mimeType+
           ", name=" +this.name+ ", size=" +this.size+
           ", bytes=" + Arrays.toString(this.bytes)+
           ", fileSelectorNativeException=" +this.nativeException+ ")";
  }
}
