/*
 * Builds the request body for signing in through Google or Facebook. The model's constructor is
 * private, so instances come from the builder subclasses. Each subclass fixes the provider string,
 * and callers chain setters for id, email, avatar, nickname and name before calling build. Every
 * field starts as an empty string, so a field whose setter is never called holds "" rather than
 * null.
 */
package pl.nortatec.android.connection.model;

import java.io.Serializable;

public class SocialLoginRequestApiModel implements Serializable {

    @SuppressWarnings({"WeakerAccess", "CanBeFinal"})
    String provider = "";
    @SuppressWarnings({"WeakerAccess", "CanBeFinal"})
    String provider_id = "";
    @SuppressWarnings({"WeakerAccess", "CanBeFinal"})
    String email = "";
    @SuppressWarnings({"WeakerAccess", "CanBeFinal"})
    String avatar = "";
    @SuppressWarnings({"WeakerAccess", "CanBeFinal"})
    String nickname = "";
    @SuppressWarnings({"WeakerAccess", "CanBeFinal"})
    String name = "";

    private static final String PROVIDER_GOOGLE = "google";
    private static final String PROVIDER_FACEBOOK = "facebook";

    private SocialLoginRequestApiModel() {
    }

    /**
     * Each setter writes into the one model made in the constructor and returns this for chaining.
     * build hands out that same instance, so further setter calls on the same builder still change
     * an already built model.
     */
    public static class Builder {

        private SocialLoginRequestApiModel model;

        private Builder() {}

        /**
         * Creates the model and stores the provider string. Only FacebookBuilder and GoogleBuilder
         * reach it, each passing its own constant.
         */
        private Builder(String provider) {
            this.model = new SocialLoginRequestApiModel();
            this.model.provider = provider;
        }

        public Builder setName(String name) {
            this.model.name = name;
            return this;
        }

        /**
         * Stored as provider_id, not as a field named id.
         */
        public Builder setId(String id) {
            this.model.provider_id = id;
            return this;
        }

        public Builder setEmail(String email) {
            this.model.email = email;
            return this;
        }

        public Builder setAvatar(String avatar) {
            this.model.avatar = avatar;
            return this;
        }

        public Builder setNickname(String nickname) {
            this.model.nickname = nickname;
            return this;
        }

        public SocialLoginRequestApiModel build() {
            return this.model;
        }
    }

    public static class FacebookBuilder extends Builder {
        public FacebookBuilder() {
            super(PROVIDER_FACEBOOK);
        }
    }

    public static class GoogleBuilder extends Builder {
        public GoogleBuilder() {
            super(PROVIDER_GOOGLE);
        }
    }


}
