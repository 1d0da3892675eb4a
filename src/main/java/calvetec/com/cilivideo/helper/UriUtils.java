/*
 * Resolves a picked image Uri to a filesystem path by one of three routes. A file Uri gives its
 * own path; a media-provider document Uri is mapped to a MediaStore image Uri and queried; any
 * other content Uri is queried directly for its DATA column. Any other scheme, or a query that
 * finds nothing, yields null.
 */
package calvetec.com.cilivideo.helper;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 由选中图片的Uri取得文件路径
 */
public class UriUtils {

    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)
                && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            // 如 "image:12"
            String id = DocumentsContract.getDocumentId(uri).split(":")[1];
            // The part after the colon must be a number: for "image:12" the id 12 is appended to
            // the external images Uri, which is then queried.
            return queryData(context, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.parseLong(id)));
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return queryData(context, uri);
        }
        return null;
    }

    private static String queryData(Context context, Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        // query can return null instead of a cursor, and that case gives a null path.
        if (cursor == null) {
            return null;
        }
        try {
            // An empty result gives null; the finally closes the cursor on every path, including
            // when getColumnIndexOrThrow throws.
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(projection[0])) : null;
        } finally {
            cursor.close();
        }
    }
}
