// Stand-in for the app's API server's IM signature (im/genUserSig): an HMAC-SHA256 of the user id under
// a server-side key; the IM SDK stand-in accepts a login when sign(id) equals the signature it gets.
package stubs.server;

public final class ImSig {
    static final String KEY = "ymm-im-usersig-key-1400415290";

    private ImSig() { }

    public static String sign(String userId) {
        return ReplacementServer.hex(ReplacementServer.hmac("HmacSHA256", KEY, String.valueOf(userId)));
    }
}
