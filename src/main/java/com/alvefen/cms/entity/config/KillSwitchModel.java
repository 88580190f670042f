/*
 * Holds Android upgrade settings read from JSON under an android object. These are a version and
 * build number, a force_upgrade flag, two title-and-body message pairs (plain and forced) and a
 * link. The outer model only wraps the Android block. Values are stored as read, and any
 * comparison or choice between them is left to callers. Setters return their own object so calls
 * can chain.
 */
package com.alvefen.cms.entity.config;

import com.google.gson.annotations.SerializedName;

public class KillSwitchModel
{

    /**
     * Null when the JSON has no android key, so callers must check it before reading any field.
     */
    private Android android;

    public Android getAndroid()
    {
        return android;
    }

    public KillSwitchModel setAndroid(Android android)
    {
        this.android = android;

        return this;
    }

    /**
     * Non-static inner class; creating one directly needs an enclosing KillSwitchModel, as in
     * model.new Android().
     */
    public class Android
    {

        /**
         * Version and build number are text, so comparing them as numbers means parsing first; a
         * plain string compare puts "10" before "9".
         */
        private String version;

        @SerializedName("build_number")
        private String buildNumber;

        /**
         * Boxed Boolean: an absent key gives null, and unboxing that into a boolean throws
         * NullPointerException, so test for null or use Boolean.TRUE.equals.
         */
        @SerializedName("force_upgrade")
        private Boolean forceUpgrade;

        @SerializedName("message_title")
        private String messageTitle;

        @SerializedName("message_body")
        private String messageBody;

        /**
         * Separate from the message_title and message_body pair; nothing here chooses which pair
         * applies.
         */
        @SerializedName("forced_message_title")
        private String forcedMessageTitle;

        @SerializedName("forced_message_body")
        private String forcedMessageBody;

        private String link;


        public String getVersion()
        {
            return version;
        }

        public Android setVersion(String version)
        {
            this.version = version;

            return this;
        }

        public String getBuildNumber()
        {
            return buildNumber;
        }

        public Android setBuildNumber(String buildNumber)
        {
            this.buildNumber = buildNumber;

            return this;
        }

        public Boolean getForceUpgrade()
        {
            return forceUpgrade;
        }

        public Android setForceUpgrade(Boolean forceUpgrade)
        {
            this.forceUpgrade = forceUpgrade;

            return this;
        }

        public String getMessageTitle()
        {
            return messageTitle;
        }

        public Android setMessageTitle(String messageTitle)
        {
            this.messageTitle = messageTitle;

            return this;
        }

        public String getForcedMessageBody()
        {
            return forcedMessageBody;
        }

        public Android setForcedMessageBody(String forcedMessageBody)
        {
            this.forcedMessageBody = forcedMessageBody;

            return this;
        }

        public String getForcedMessageTitle()
        {
            return forcedMessageTitle;
        }

        public Android setForcedMessageTitle(String forcedMessageTitle)
        {
            this.forcedMessageTitle = forcedMessageTitle;

            return this;
        }

        public String getMessageBody()
        {
            return messageBody;
        }

        public Android setMessageBody(String messageBody)
        {
            this.messageBody = messageBody;

            return this;
        }

        public String getLink()
        {
            return link;
        }

        public Android setLink(String link)
        {
            this.link = link;

            return this;
        }

    }
}
