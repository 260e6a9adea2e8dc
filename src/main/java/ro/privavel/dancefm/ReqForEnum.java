/*
 * Tags each HTTP request so WsCallback knows which listener method receives the reply.
 */
package ro.privavel.dancefm;

public enum ReqForEnum {
    BOOT,
    STREAM,
    SONGS
}
