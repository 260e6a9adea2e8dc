/*
 * Gson model of the songs reply: data holds the current song and a history list, each exposing
 * only its name, while meta carries error details, last update text, a have-data flag and a
 * version. SerializedName ties each field to its JSON key, so renaming a Java field does not
 * change which key is read.
 */
package ro.privavel.dancefm;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SongsDataConfig {

    @SerializedName("data")
    public Data data;
    @SerializedName("meta")
    public Meta meta;

    public class Data {

        @SerializedName("current")
        public CurrentSong current;

        @SerializedName("history")
        public List<HistorySongs> history;


        public class CurrentSong {
            @SerializedName("name")
            public String songName;
        }

        public class HistorySongs {
            @SerializedName("name")
            public String songName;
        }
    }


    public class Meta {

        @SerializedName("error")
        public Error error;

        @SerializedName("lastupdate")
        public String lastupdate;

        @SerializedName("havedata")
        public Boolean havedata;

        @SerializedName("version")
        public String version;

        public class Error {
            @SerializedName("name")
            public String name;

            @SerializedName("code")
            public String code;

            @SerializedName("message")
            public String message;
        }
    }
}
