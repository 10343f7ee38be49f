/*
 * Parcelable value for one subtitle file: its language code, display name, file location and
 * owning training. The video player receives a list of these through an Intent extra.
 * listFromArchive builds instances from archived maps, getUri resolves the location to either an
 * HTTP URI or a local asset file, and the generated ID ties each instance to its player track.
 */
package com.cylelix.lom.players.video;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.cylelix.lom.data.AssetsManager;
import com.cylelix.lom.data.archive.ArchivableList;
import com.cylelix.lom.data.archive.ArchivableMap;
import com.cylelix.lom.serverConnection.ServerURLBuilder;

import java.util.ArrayList;
import java.util.List;

public class Subtitle implements Parcelable {

    /**
     * Key for the language code in archived subtitle maps. The file is read under "file".
     */
    private static final String LANGUAGE_CODE_KEY = "languageCode";

    private String localeCode;
    private String localeName;
    private String filename;
    private String trainingID;
    private String generatedID;

    public Subtitle( final String localeCode, final String localeName, final String fileName, final String trainingID ) {
        this.localeCode = localeCode;
        this.localeName = localeName;
        this.filename = fileName;
        this.trainingID = trainingID;

        // With localeCode "fr" and a null trainingID, Java concatenation gives "TOM-fr-null". Two
        // subtitles with the same locale and training therefore share an ID.
        this.generatedID = "TOM-" + localeCode + "-" + trainingID;
    }

    /**
     * Entries without a "file" value are skipped. The language code is used for both the code and
     * the name, and trainingID is left null, so getUri resolves local files through the shared
     * AssetsManager.
     */
    public static List<Subtitle> listFromArchive( ArchivableList<ArchivableMap<String>> list ) {
        List<Subtitle> l = new ArrayList<>();
        for( ArchivableMap<String> map : list ) {
            String localeCode = map.get(LANGUAGE_CODE_KEY);
            String filename = map.get("file");
            if( filename != null ) {
                // The "http" prefix test also covers "https".
                if( !filename.startsWith("http") ) {
                    // A relative filename is appended as a path segment under the "api/v3"
                    // web-service base URL, which makes it an absolute URL that getUri later
                    // parses directly.
                    filename = ServerURLBuilder.wsBaseURL("api/v3").newBuilder().addPathSegment(filename).build().toString();
                }
                Subtitle sub = new Subtitle(localeCode, localeCode, filename, null);
                l.add(sub);
            }
        }
        return l;
    }

    public String getLocaleCode() {
        return localeCode;
    }

    public String getLocaleName() {
        return localeName;
    }

    public String getGeneratedID() {
        return generatedID;
    }

    /**
     * A null or empty filename gives null, and a filename starting with "http" is parsed as is.
     * Anything else is a file resolved by the training's AssetsManager, or by the shared one when
     * there is no training.
     */
    public Uri getUri() {
        Uri result;
        if( TextUtils.isEmpty(filename)) {
            result = null;
        } else if( filename.startsWith("http")) {
            result = Uri.parse(filename);
        } else {
            if( trainingID == null) {
                result = Uri.fromFile(AssetsManager.Companion.sharedInstance().fileDescriptorForFile(this.filename));
            } else {
                AssetsManager assetsManager = AssetsManager.Companion.forID(trainingID);
                result = Uri.fromFile(assetsManager.fileDescriptorForFile(this.filename));
            }
        }
        return result;
    }

    @Override
    public String toString() {
        // Returns the display name, which is null when the instance was built with a null name.
        return this.localeName;
    }

    //region Parcel
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        // The write order must match the read order in the Parcel constructor, field for field.
        dest.writeString(this.localeCode);
        dest.writeString(this.localeName);
        dest.writeString(this.filename);
        dest.writeString(this.trainingID);
        dest.writeString(this.generatedID);
    }

    protected Subtitle( Parcel in ) {
        this.localeCode     = in.readString();
        this.localeName     = in.readString();
        this.filename       = in.readString();
        this.trainingID     = in.readString();
        // generatedID is restored as it was written, not rebuilt from the other fields.
        this.generatedID    = in.readString();
    }

    /**
     * Required by Parcelable to rebuild instances, for example when the player reads the subtitle
     * list from its Intent.
     */
    public static final Creator<Subtitle> CREATOR = new Creator<Subtitle>() {
        @Override
        public Subtitle createFromParcel( Parcel source ) {
            return new Subtitle(source);
        }

        @Override
        public Subtitle[] newArray( int size ) {
            return new Subtitle[size];
        }
    };
    //endregion
}
