/*
 * Names the two item setting kinds: favorite and lock.
 */
package utils;

public enum ItemSettingType {
    FAVORITE,
    LOCK
}
