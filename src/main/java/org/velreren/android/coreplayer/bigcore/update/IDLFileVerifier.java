package org.velreren.android.coreplayer.bigcore.update;

/**
 * Checks a downloaded kernel zip against its library item.
 */
public interface IDLFileVerifier {

    boolean verify(String zipFilePath, LibraryItem info, boolean isClearCache);
}
