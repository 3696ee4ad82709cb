/*
 * Stand-in for the TV-cast (Qimo) SDK's video descriptor, obfuscated as c.a_2 (not served): the
 * type that IPlayerApi.playWithQimo takes. This app has no cast SDK.
 */
package c;

public class a_2 {
}
