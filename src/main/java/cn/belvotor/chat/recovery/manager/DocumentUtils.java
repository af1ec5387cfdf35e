/*
 * Helpers for documents found by path through DocumentResolver.getDocumentFile. They copy a
 * document into a local File, delete it, open an input stream on it, guess a MIME type from its
 * name, and start chooser intents to view or share it. openInputStream2 is the common reader used
 * by copyToFile and contentMatches, and getMimeType supplies the type for both intents. Most
 * failures are printed and turned into false, null or a silent return. contentMatches can throw
 * IOException, and openFile catches nothing.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.Context;
import android.content.Intent;
import android.provider.DocumentsContract;
import android.text.TextUtils;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.FileNameMap;
import java.net.URLConnection;

public class DocumentUtils {
    /**
     * Returns true only after the stream has been read to its end. Returns false when the source
     * is missing or is a directory, when the target is a directory, or when any step throws.
     * FileOutputStream truncates an existing target file.
     */
    public static boolean copyToFile(Context context,DocumentFile documentFile, File targetFile) {
        if (!documentFile.exists() || documentFile.isDirectory()
                || targetFile.isDirectory()) {
            return false;
        }
        FileOutputStream outputStream = null;
        InputStream inputStream = null;
        try {
            // If this returns null, the read below throws and the catch turns that into false.
            inputStream = openInputStream2(context,documentFile);
            outputStream = new FileOutputStream(targetFile);
            int length;
            // Copies in 1 KB chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[1024];
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }  finally{
            // Each stream is closed in its own try, so a failing close on the input still lets the
            // output close. This runs on both the success and the failure path.
            if(inputStream!=null){
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(outputStream!=null){
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    public static void deleteDocument(Context context,String czpath) {
        DocumentFile documentFile = DocumentResolver.getDocumentFile(context, czpath);
        try {
            // Deletes through the application's content resolver rather than the given context's.
            // Any exception is printed and ignored.
            DocumentsContract.deleteDocument(AppGlobals2.getApplication().getContentResolver(),documentFile.getUri());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the document is null, does not exist, or cannot be opened. A returned
     * stream is owned by the caller, who must close it.
     */
    public static InputStream openInputStream2(Context context,DocumentFile documentFile) {
        if (documentFile != null && documentFile.exists()) {
            InputStream inputStream = null;
            try {
                inputStream = context.getContentResolver()
                        .openInputStream(documentFile.getUri());
                return inputStream;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static String getMimeType(Context context,String path){
        DocumentFile documentFile = DocumentResolver.getDocumentFile(context, path);
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String typ = "*/*";
        if(fileNameMap!=null){
            try{
                typ = fileNameMap.getContentTypeFor(documentFile.getName());
                StringBuilder sb = new StringBuilder();
                sb.append("mimie:");
                sb.append(typ);
            }catch (Exception e){
            }
        }
        if(TextUtils.isEmpty(typ)){
            typ = "image/jpeg"; //jpg
        }
        return typ;
    }

    /**
     * Opens the document at czpath and passes that stream, possibly null, together with path to
     * FileStreamUtils.writeFromStream, then returns its result unchanged.
     */
    public static boolean contentMatches(Context context,String czpath, String path) throws IOException {
        DocumentFile cDocument = DocumentResolver.getDocumentFile(context, czpath);
        InputStream cInput = DocumentUtils.openInputStream2(context, cDocument);
        return FileStreamUtils.writeFromStream(path, cInput);
    }

    public static void openFile(Context context,String path) {
        DocumentFile documentFile = DocumentResolver.getDocumentFile(context, path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(documentFile.getUri()
                , getMimeType(context,path));
        // Lets the app picked in the chooser read the document URI. Unlike shareFile, nothing in
        // this method is caught, so a failure reaches the caller.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "打开文件"));
    }

    public static void shareFile(Context context,String path) {
        try {
            DocumentFile documentFile = DocumentResolver.getDocumentFile(context,path);
            //分享文件
            Intent intent_send = new Intent(Intent.ACTION_SEND);
            intent_send.putExtra(Intent.EXTRA_STREAM, documentFile.getUri());
            intent_send.setType(getMimeType(context,path));
            intent_send.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent_send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Intent chooser = Intent.createChooser(intent_send, "分享文件");
            // NEW_TASK on the chooser lets a non-Activity context start it.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooser);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
