/*
 * Stand-in for androidx.core's FileProvider (androidx.core is not served here): getUriForFile,
 * which the app calls, and the provider that the manifest declares, serving those files to the
 * apps that open the URIs. Its roots come from the paths xml in the provider's meta-data
 * android.support.FILE_PROVIDER_PATHS: files-path is the app's files folder as a device names it
 * (/data/data/<package>/files), external-path the external storage root.
 */
package androidx.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class FileProvider extends ContentProvider {

    public static Uri getUriForFile(Context context, String authority, File file) {
        try {
            String caminho = file.getCanonicalPath();
            for (Map.Entry<String, File> raiz : raizes(context, authority).entrySet()) {
                String base = raiz.getValue().getCanonicalPath();
                if (caminho.startsWith(base + "/")) {
                    return new Uri.Builder().scheme("content").authority(authority)
                            .appendPath(raiz.getKey()).appendEncodedPath(Uri.encode(caminho.substring(base.length() + 1), "/"))
                            .build();
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Failed to read roots of " + authority, e);
        }
        throw new IllegalArgumentException("Failed to find configured root that contains " + file);
    }

    private static Map<String, File> raizes(Context context, String authority) throws Exception {
        Map<String, File> raizes = new LinkedHashMap<>();
        XmlResourceParser xml = context.getPackageManager()
                .resolveContentProvider(authority, PackageManager.GET_META_DATA)
                .loadXmlMetaData(context.getPackageManager(), "android.support.FILE_PROVIDER_PATHS");
        while (xml.next() != XmlResourceParser.END_DOCUMENT) {
            if (xml.getEventType() != XmlResourceParser.START_TAG) {
                continue;
            }
            File base = null;
            if (xml.getName().equals("files-path")) {
                // files-path is fixed to /data/data/<package>/files, while the library takes
                // Context.getFilesDir(). Only files-path and external-path are read here, so
                // cache-path, root-path and the other kinds the library accepts give no root.
                base = new File("/data/data/" + context.getPackageName() + "/files");
            } else if (xml.getName().equals("external-path")) {
                base = Environment.getExternalStorageDirectory();
            }
            if (base != null) {
                raizes.put(xml.getAttributeValue(null, "name"), new File(base, xml.getAttributeValue(null, "path")));
            }
        }
        return raizes;
    }

    private File arquivo(Uri uri) throws IOException {
        try {
            File base = raizes(getContext(), uri.getAuthority()).get(uri.getPathSegments().get(0));
            // The file is resolved without the library's check that its canonical path stays under
            // the root, which there ends in a SecurityException.
            return new File(base, uri.getPath().substring(uri.getPathSegments().get(0).length() + 2));
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try {
            return ParcelFileDescriptor.open(arquivo(uri), ParcelFileDescriptor.parseMode(mode));
        } catch (IOException e) {
            throw new FileNotFoundException(e.getMessage());
        }
    }

    @Override
    public String getType(Uri uri) {
        String extensao = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        String tipo = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extensao);
        return tipo != null ? tipo : "application/octet-stream";
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Returns null, where the library answers with a cursor of the file's display name and
        // size.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("No external inserts");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external deletes");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external updates");
    }
}
