/*
 * Holds the decoded list of Android version records. Each record pairs a version and build number
 * with a force-upgrade flag, a link, and the title and body for both the warning message and the
 * forced-upgrade message.
 */
package com.alvefen.cms.entity.killswitch;

public class KillSwitchResult {
    public Data[] data ;

    public class Data {
        public String android_version ;
        public String android_build_number;
        public boolean   force_upgrade ;
        public String warning_message_title ;
        public String warning_message_body ;
        public String android_link;
        public String forced_message_title ;
        public String forced_message_body ;
        @Override
        public String toString() {
            // Null fields print as the text null.
            return "killswitch : "+android_version+" -- "+android_build_number+" -- "+force_upgrade+" -- "
                    +warning_message_title+" -- "+warning_message_body+" -- "+
                    android_link+ " -- "+forced_message_title+" -- "+forced_message_body;
        }
    }
}
