/*
 * Declares get/set pairs for a BJCP score record: its id, a comment_id that refers to a comment by
 * number, and five long category scores whose names match the five *_MAX limits in
 * BjcpConstantsRealmRealmProxyInterface.
 */
package io.realm;

public interface CommentBjcpRealmRealmProxyInterface {
    public long realmGet$id();
    public void realmSet$id(long value);
    public long realmGet$comment_id();
    public void realmSet$comment_id(long value);
    public long realmGet$aroma();
    public void realmSet$aroma(long value);
    public long realmGet$appearance();
    public void realmSet$appearance(long value);
    public long realmGet$flavor();
    public void realmSet$flavor(long value);
    public long realmGet$mouthfeel();
    public void realmSet$mouthfeel(long value);
    public long realmGet$overall_impression();
    public void realmSet$overall_impression(long value);
}
