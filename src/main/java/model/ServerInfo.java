/*
 * Plain public fields only; nothing here encrypts or decrypts, so each field holds whatever form
 * its writer stored.
 */
package model;

// A stored profile: the server and the account on it. Server address and credentials are kept encrypted
// (encryption.Encrypt); callers decrypt them.
public class ServerInfo {

    public String id;
    public String name;
    public String type;
    public String url;
    public String username;
    public String password;
    public String server;
    public String userAgent;
    public String referer;
}
