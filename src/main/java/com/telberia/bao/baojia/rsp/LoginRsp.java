package com.telberia.bao.baojia.rsp;

/**
 * Response of the login; its body carries the token the later requests send.
 */
public class LoginRsp extends BaseRsp {
    private LoginBody body;

    public LoginBody getBody() {
        return body;
    }

    public void setBody(LoginBody body) {
        this.body = body;
    }

    public static class LoginBody {
        private String tokenId;

        public String getTokenId() {
            return tokenId;
        }

        public void setTokenId(String tokenId) {
            this.tokenId = tokenId;
        }
    }
}
