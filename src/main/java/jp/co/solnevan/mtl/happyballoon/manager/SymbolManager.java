/*
 * Maps a symbol URL to a flat file name.
 */
package jp.co.solnevan.mtl.happyballoon.manager;

public class SymbolManager {

    /**
     * シンボル画像をfilesディレクトリに保存する際のファイル名。URLの記号は「_」に置き換える。
     */
    public static String toFileName(String url) {
        return url.replaceAll("[^0-9A-Za-z.]", "_");
    }
}
