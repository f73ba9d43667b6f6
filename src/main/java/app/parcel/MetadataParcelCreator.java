/*
 * Rebuilds metadata objects from a Parcel for one class, chosen by the type fixed at construction.
 * newArray and createFromParcel switch on the same codes, 0 to 28 plus a default, and must stay
 * aligned so that the array made for a code holds the objects that code creates. Media3 classes
 * sit beside same-named ExoPlayer2 classes (19, 22, 28 and the default), so the code decides which
 * library's type comes back. Most codes call the class's Parcel constructor; a few read fields
 * here in a fixed order.
 */
package app.parcel;

import com.google.common.collect.ImmutableList;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.media3.extractor.metadata.dvbsi.AppInfoTable;
import androidx.media3.extractor.metadata.emsg.EventMessage;
import androidx.media3.extractor.metadata.flac.PictureFrame;
import androidx.media3.extractor.metadata.flac.VorbisComment;
import androidx.media3.extractor.metadata.icy.IcyHeaders;
import androidx.media3.extractor.metadata.icy.IcyInfo;
import androidx.media3.extractor.metadata.id3.ApicFrame;
import androidx.media3.extractor.metadata.id3.BinaryFrame;
import androidx.media3.extractor.metadata.id3.ChapterFrame;
import androidx.media3.extractor.metadata.id3.ChapterTocFrame;
import androidx.media3.extractor.metadata.id3.CommentFrame;
import androidx.media3.extractor.metadata.id3.GeobFrame;
import androidx.media3.extractor.metadata.id3.InternalFrame;
import androidx.media3.extractor.metadata.id3.MlltFrame;
import androidx.media3.extractor.metadata.id3.PrivFrame;
import androidx.media3.extractor.metadata.id3.TextInformationFrame;
import androidx.media3.extractor.metadata.id3.UrlLinkFrame;
import androidx.media3.extractor.metadata.mp4.MotionPhotoMetadata;
import androidx.media3.extractor.metadata.mp4.SmtaMetadataEntry;
import androidx.media3.extractor.metadata.scte35.PrivateCommand;
import androidx.media3.extractor.metadata.scte35.SpliceInsertCommand;
import androidx.media3.extractor.metadata.scte35.SpliceNullCommand;
import androidx.media3.extractor.metadata.scte35.SpliceScheduleCommand;
import androidx.media3.extractor.metadata.scte35.TimeSignalCommand;
import androidx.versionedparcelable.ParcelImpl;

import com.facebook.ads.internal.util.parcelable.WrappedParcelable;

public final class MetadataParcelCreator implements android.os.Parcelable.Creator {
    /**
     * Any value outside 0 to 28 falls to the default branch of both switches, the ExoPlayer2
     * VorbisComment.
     */
    public final int type;

    public MetadataParcelCreator(int i) {
        this.type = i;
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        switch (this.type) {
            case 0:
                return new WrappedParcelable[i];
            case 1:
                return new AppInfoTable[i];
            case 2:
                return new ParcelImpl[i];
            case 3:
                return new EventMessage[i];
            case 4:
                return new PictureFrame[i];
            case 5:
                return new VorbisComment[i];
            case 6:
                return new IcyHeaders[i];
            case 7:
                return new IcyInfo[i];
            case 8:
                return new ApicFrame[i];
            case 9:
                return new BinaryFrame[i];
            case 10:
                return new ChapterFrame[i];
            case 11:
                return new ChapterTocFrame[i];
            case 12:
                return new CommentFrame[i];
            case 13:
                return new GeobFrame[i];
            case 14:
                return new InternalFrame[i];
            case 15:
                return new MlltFrame[i];
            case 16:
                return new PrivFrame[i];
            case 17:
                return new TextInformationFrame[i];
            case 18:
                return new UrlLinkFrame[i];
            case 19:
                return new com.google.android.exoplayer2.metadata.dvbsi.AppInfoTable[i];
            case 20:
                return new MotionPhotoMetadata[i];
            case 21:
                return new SmtaMetadataEntry[i];
            case 22:
                return new com.google.android.exoplayer2.metadata.emsg.EventMessage[i];
            case 23:
                return new PrivateCommand[i];
            case 24:
                return new SpliceInsertCommand[i];
            case 25:
                return new SpliceNullCommand[i];
            case 26:
                return new SpliceScheduleCommand[i];
            case 27:
                return new TimeSignalCommand[i];
            case 28:
                return new com.google.android.exoplayer2.metadata.flac.PictureFrame[i];
            default:
                return new com.google.android.exoplayer2.metadata.flac.VorbisComment[i];
        }
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        switch (this.type) {
            case 0:
                return new WrappedParcelable(parcel);
            case 1:
                // The string is read before the int even though the int is the first constructor
                // argument, so the parcel must hold the string first. getClass() throws
                // NullPointerException when the string is null.
                String readString = parcel.readString();
                readString.getClass();
                return new AppInfoTable(parcel.readInt(), readString);
            case 2:
                return new ParcelImpl(parcel);
            case 3:
                return new EventMessage(parcel);
            case 4:
                return new PictureFrame(parcel);
            case 5:
                return new VorbisComment(parcel);
            case 6:
                return new IcyHeaders(parcel);
            case 7:
                return new IcyInfo(parcel);
            case 8:
                return new ApicFrame(parcel);
            case 9:
                return new BinaryFrame(parcel);
            case 10:
                return new ChapterFrame(parcel);
            case 11:
                return new ChapterTocFrame(parcel);
            case 12:
                return new CommentFrame(parcel);
            case 13:
                return new GeobFrame(parcel);
            case 14:
                return new InternalFrame(parcel);
            case 15:
                return new MlltFrame(parcel);
            case 16:
                return new PrivFrame(parcel);
            case 17:
                // Reads an id that must not be null, a description that may be null, and a value
                // array that must not be null and is copied into an immutable list.
                String readString2 = parcel.readString();
                readString2.getClass();
                String readString3 = parcel.readString();
                String[] createStringArray = parcel.createStringArray();
                createStringArray.getClass();
                return new TextInformationFrame(readString2, readString3, ImmutableList.copyOf(createStringArray));
            case 18:
                return new UrlLinkFrame(parcel);
            case 19:
                // Same field order and null check as code 1, but for the ExoPlayer2 AppInfoTable.
                String readString4 = parcel.readString();
                readString4.getClass();
                return new com.google.android.exoplayer2.metadata.dvbsi.AppInfoTable(parcel.readInt(), readString4);
            case 20:
                return new MotionPhotoMetadata(parcel);
            case 21:
                return new SmtaMetadataEntry(parcel);
            case 22:
                return new com.google.android.exoplayer2.metadata.emsg.EventMessage(parcel);
            case 23:
                return new PrivateCommand(parcel);
            case 24:
                return new SpliceInsertCommand(parcel);
            case 25:
                // Reads nothing from the parcel.
                return new SpliceNullCommand();
            case 26:
                return new SpliceScheduleCommand(parcel);
            case 27:
                // Java evaluates arguments left to right, so the first long read becomes the first
                // constructor argument.
                return new TimeSignalCommand(parcel.readLong(), parcel.readLong());
            case 28:
                return new com.google.android.exoplayer2.metadata.flac.PictureFrame(parcel);
            default:
                return new com.google.android.exoplayer2.metadata.flac.VorbisComment(parcel);
        }
    }
}
