package stub.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore.Images.Media;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Host stand-in for the device's MediaStore: its pictures are the files of a folder, one album
 * per subfolder, newest first.
 */
public class GalleryProvider extends ContentProvider {
    static File folder;

    public static void install(File folder) {
        GalleryProvider.folder = folder;
        Robolectric.buildContentProvider(GalleryProvider.class).create("media");
    }

    /**
     * Unlike MediaStore, which applies them, this stub ignores the uri, selection, args and
     * sortOrder: it always lists every file in each subfolder of folder, newest first, with _ID as
     * the row position from 1.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        List<File> files = new ArrayList<File>();
        for (File album : folder.listFiles(File::isDirectory)) {
            for (File file : album.listFiles(File::isFile)) {
                files.add(file);
            }
        }
        files.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        MatrixCursor cursor = new MatrixCursor(projection);
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            MatrixCursor.RowBuilder row = cursor.newRow();
            row.add(Media._ID, i + 1).add(Media.DATA, file.getAbsolutePath())
                    .add(Media.BUCKET_ID, file.getParentFile().getName().hashCode())
                    .add(Media.BUCKET_DISPLAY_NAME, file.getParentFile().getName())
                    .add(Media.DATE_MODIFIED, file.lastModified() / 1000);
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
