package com.cylelix.framework.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.cylelix.lom.utils.Utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * File and path helpers. The static ones need no context; the instance is only used for the cache
 * directory and must be initialized first.
 */
public class FileUtils {

    private static final String TAG = FileUtils.class.getSimpleName();

    private static final String HTTPS = "https://";
    private static final String HTTP = "http://";

    private static FileUtils SHARED_INSTANCE;

    private Context applicationContext;

    public static FileUtils sharedInstance() {
        if ( SHARED_INSTANCE==null ) {
            SHARED_INSTANCE = new FileUtils();
        }
        return SHARED_INSTANCE;
    }

    private FileUtils() {}

    /**
     * Keeps the application context, so the singleton never holds an Activity.
     */
    public void initialize(Context context) {
        this.applicationContext = context.getApplicationContext();
    }

    /**
     * Throws NullPointerException if called before initialize. The platform returns null when
     * external storage is unavailable.
     */
    public File getExternalCacheDirectory() {
        return this.applicationContext.getExternalCacheDir();
    }

    /**
     * Reads the file in 4096-byte chunks. Returns null on any failure, including a missing file.
     */
    public static String md5FromFile(File file) {
        try {
            FileInputStream inputStream = new FileInputStream( file );
            MessageDigest digester = MessageDigest.getInstance( "MD5" );
            byte[] bytes = new byte[ 4096 ];
            int byteCount;
            while ( ( byteCount = inputStream.read( bytes ) ) > 0 ) {
                digester.update( bytes, 0, byteCount );
            }
            inputStream.close();
            return Utils.INSTANCE.bytesToHexaString( digester.digest() );
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        return null;
    }

    public static String stringContent(InputStream inputStream) throws IOException {
        return FileUtils.stringContent(inputStream, StandardCharsets.UTF_8);
    }

    /**
     * Every line gets a trailing "\n", so "a\r\nb" becomes "a\nb\n" and an empty stream gives "".
     * The given stream is closed.
     */
    public static String stringContent(InputStream inputStream, Charset charset) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, charset));

        StringBuilder stringBuilder = new StringBuilder();
        String str;
        while ((str=bufferedReader.readLine())!=null) {
            stringBuilder.append(str);
            stringBuilder.append("\n");
        }

        bufferedReader.close();

        return stringBuilder.toString();
    }

    public static String stringContent(File file) throws IOException {
        return stringContent(new FileInputStream(file));
    }

    /**
     * Replaces any existing content and encodes with the platform default charset.
     */
    public static void writeString(String string, File file) throws IOException {
        if (!file.exists()) {
            file.createNewFile();
        }

        BufferedWriter bufferedWriter = new BufferedWriter(
                new OutputStreamWriter(new FileOutputStream(file))
        );
        bufferedWriter.write(string);
        bufferedWriter.close();
    }

    /**
     * Copy a file (or a folder with its content) from a path to another
     * @param currentFile File or folder to copy
     * @param destinationFile Destination file or folder
     * @throws IOException If an error occurred while writing the copied data
     * @return true if the file was successfully copied, false otherwise
     */
    public static boolean copyFile(File currentFile, File destinationFile) throws IOException {
        // Keeps copying the other children after one fails, and returns false if any did. An empty
        // directory returns true and creates nothing at the destination.
        if(currentFile.isDirectory()) {
            String[] children = currentFile.list();
            boolean result = true;
            for (String child : children) {
                result &= copyFile(
                        new File(currentFile.getPath() + File.separator + child),
                        new File(destinationFile.getPath() + File.separator + child)
                );
            }
            return result;
        }
        return copyFile(new FileInputStream(currentFile), destinationFile);
    }

    /**
     * Copy a file (or a folder with its content) from a path to another
     * @param currentFile String path to the file or folder to copy
     * @param destinationPath String destination path
     * @return true if the file was successfully copied, false otherwise
     */
    public static boolean copyFile(String currentFile, String destinationPath) throws IOException {
        return copyFile(new File(currentFile), new File(destinationPath));
    }

    /**
     * Copy a file from an InputStream to the destination path
     * @param inputStream InputStream of the file to copy
     * @param destinationPath String path of the destination file
     * @return true if the file was successfully copied, false otherwise
     */
    public static boolean copyFile(InputStream inputStream, String destinationPath) throws IOException {
        return copyFile(inputStream, new File(destinationPath));
    }

    /**
     * Copy a file from an InputStream to the destination path
     * @param inputStream InputStream of the file to copy
     * @param destinationFile Destination file
     * @return true if the file was successfully copied, false otherwise
     */
    public static boolean copyFile(InputStream inputStream, File destinationFile) throws IOException {
        // An existing destination, whether a file or a whole folder, is removed first, so the copy
        // never merges with old content.
        if (destinationFile.exists()) {
            deleteFile(destinationFile);
        }
        // The parent is everything before the last separator, e.g. "/a/b/c.txt" gives "/a/b". The
        // destination path must contain a separator.
        File parent = new File(destinationFile.getPath().substring(0, destinationFile.getPath().lastIndexOf(File.separator)));
        if (!parent.exists()) {
            if (!parent.mkdirs()) {
                return false;
            }
        }
        OutputStream outputStream = new FileOutputStream(destinationFile);
        byte[] buffer = new byte[1024 * 4];
        int cnt;
        while ((cnt = inputStream.read(buffer)) > 0) {
            outputStream.write(buffer, 0, cnt);
        }
        // The caller's stream is closed here once the copy succeeds.
        inputStream.close();
        outputStream.close();
        return true;
    }

    /**
     * Move a file (or a folder with its content) from a path to another
     * @param from String path of the file to move
     * @param to String destination path
     * @return true if the file was successfully moved, false otherwise
     * @throws IOException If an error occurred while writing the copied data
     */
    public static boolean moveFile(String from, String to) throws IOException {
        return moveFile(new File(from), new File(to));
    }

    /**
     * Move a file (or a folder with its content) from a path to another
     * @param from File or folder to move
     * @param to Destination file or folder
     * @return true if the file was successfully moved, false otherwise
     * @throws IOException If an error occurred while writing the copied data
     */
    public static boolean moveFile(File from, File to) throws IOException {
        // The source is deleted only after a fully successful copy. If the delete fails the result
        // is false, the destination is kept and the source may be partly removed.
        if (copyFile(from,to)) {
            return deleteFile(from);
        }
        return false;
    }

    /**
     * Delete the file (or the folder and its content) associated to the given File
     * @param file File or folder to delete
     * @return true if the file was successfully deleted, false otherwise
     */
    public static boolean deleteFile(File file) {
        // Children are removed depth first, and the walk stops at the first failure, leaving the
        // rest in place. A missing path returns false.
        if (file.isFile()) {
            return file.delete();
        } else {
            File[] files = file.listFiles();
            if (files!=null) {
                for (File f : files) {
                    boolean result = deleteFile(f);
                    if (!result) {
                        return false;
                    }
                }
            }
            return file.delete();
        }
    }

    /**
     * Get the size of the folder and its content associated to the given File
     * @param file Folder to get the size
     * @return the size in bytes
     */
    public static long fileSize(File file) {
        // Expects a directory. Only file lengths are summed, at every depth, and folders
        // themselves count as zero.
        long length = 0;
        File[] files = file.listFiles();
        for (File f : files) {
            length += f.isFile()?f.length():fileSize(f);
        }
        return length;
    }


    public static void copyFileFromAssetToSD(Context context, String assetFileName, String destinationFolder){
        InputStream in = null;
        OutputStream out = null;

        try {
            in = context.getAssets().open(assetFileName);
            // destinationFolder is appended directly to the storage root, so it needs a leading
            // separator. For example, "/myapp" gives <root>/myapp/<assetFileName>. Failures are
            // only logged.
            File outFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+destinationFolder);
            outFile.mkdirs();
            out = new FileOutputStream(new File(outFile, assetFileName));
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) > 0 ) {
                out.write(buffer, 0, read);
            }
            LogUtils.d("File copy successful: "+assetFileName+" -> "+destinationFolder+assetFileName);
        } catch(IOException e) {
            LogUtils.e("File copy error: "+assetFileName+" -> "+destinationFolder+assetFileName+" / "+e.getMessage());
        } finally {
            try {
                if (out != null) {
                    out.flush();
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                LogUtils.e("Error while closing streams during file copy: "+assetFileName+" -> "+destinationFolder+assetFileName+" / "+e.getMessage());
            }
        }
    }

    public static void copyFile(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        }
        finally {
            // The nested finally blocks close out even if flush throws, and close in even if
            // closing out throws.
            try {
                if (out != null) {
                    try {
                        out.flush();
                    } finally {
                        out.close();
                    }
                }
            } finally {
                if (in != null) {
                    in.close();
                }
            }
        }
    }

    public static void copyFile(FileInputStream source, FileOutputStream dest) throws IOException {
        FileChannel in = source.getChannel();
        FileChannel out = dest.getChannel();
        try {
            in.transferTo(0, in.size(), out);
        }
        finally {
            // Both channels are closed even when the transfer throws.
            try {
                if (in!=null) {
                    in.close();
                }
            } finally {
                if (out!=null) {
                    out.close();
                }
            }
        }
    }

    /**
     * Create a parsed array of queries from the file at the given path
     * @param pathToFile String path of the file to parse
     * @return An array of parsed queries
     * @throws IOException If an error occurred while reading the file
     */
    public static String[] parseSqlFile(String pathToFile) throws IOException {
        return parseSqlFile(new BufferedReader(new FileReader(pathToFile)));
    }

    /**
     * Create a parsed array of queries from the file at the given InputStream
     * @param inputStream InputStream of the file to parse
     * @return An array of parsed queries
     * @throws IOException If an error occurred while reading the file
     */
    public static String[] parseSqlFile(InputStream inputStream) throws IOException {
        return parseSqlFile(new BufferedReader(new InputStreamReader(inputStream)));
    }

    /**
     * Create a parsed array of queries from the file at the given Reader
     * @param reader Reader of the file to parse
     * @return An array of parsed queries
     * @throws IOException If an error occurred while reading the file
     */
    public static String[] parseSqlFile(Reader reader) throws IOException {
        return parseSqlFile(new BufferedReader(reader));
    }

    /**
     * Create a parsed array of queries from the file at the given BufferedReader
     * @param bufferedReader BufferedReader of the file to parse
     * @return An array of parsed queries
     * @throws IOException If an error occurred while reading the file
     */
    public static String[] parseSqlFile(BufferedReader bufferedReader) throws IOException {

        StringBuilder sb = new StringBuilder();

        // Loop through the SQL file statements
        String currentLine;
        String openedBlockOfType = null;
        while ( (currentLine = bufferedReader.readLine()) != null )
        {
            currentLine = currentLine.trim();
            // Markers count only at the start of a trimmed line. Such a line is dropped whole,
            // including anything after the closing mark.
            if (openedBlockOfType == null) {
                if (currentLine.startsWith("/*")) {
                    if (!currentLine.endsWith("*/")) {
                        openedBlockOfType = "/*";
                    }
                    continue;
                } else if(currentLine.startsWith("{")) {
                    if (!currentLine.endsWith("}")) {
                        openedBlockOfType = "{";
                    }
                    continue;
                }
            }
            else if (openedBlockOfType.equals("/*") && currentLine.endsWith("*/")) {
                openedBlockOfType = null;
                continue;
            } else if(openedBlockOfType.equals("{") && currentLine.endsWith("}")) {
                openedBlockOfType = null;
                continue;
            } else {
                // Skip lines inside an opened block
                continue;
            }


            // Skip comments and empty lines
            if (!currentLine.startsWith("--") && !currentLine.equals(""))
            {
                // Append line to the current statement
                if (sb.length() > 0) sb.append(' ');
                // Only whole "--" lines are dropped; a "--" comment at the end of a line stays in
                // the statement text.
                sb.append(currentLine);
            }
        }

        bufferedReader.close();

        // Lines are joined with single spaces and split on every ';', including one inside quoted
        // text. "A;\nB;" gives ["A", " B"] with the leading space kept. split drops trailing empty
        // pieces, but an empty input still gives [""].
        return sb.toString().split(";");
    }

    public static void appendToFile(String fileName, String text) {
        File file = new File(fileName);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                LogUtils.e("Can not create file "+fileName+": "+e.getMessage());
            }
        }

        try {
            // Opened in append mode, and each call adds the text plus a line separator. Errors are
            // logged, never thrown.
            BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(file, true));
            bufferedWriter.append(text);
            bufferedWriter.newLine();
            bufferedWriter.close();
        } catch (IOException e) {
            LogUtils.e("Can not write into file "+fileName+": "+e.getMessage());
        }
    }

    /**
     * Returns null when the asset is missing or is not a JSON object.
     */
    public static Map<String, Object> readJSONFileFromAssetsAsMap(Context context, String path) {
        try {
            String json = FileUtils.stringContent(context.getAssets().open(path));
            JSONObject jsonObject = new JSONObject(json);

            return JSONUtils.jsonObjectToMap(jsonObject);
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.e("Can not read assets file "+path+": "+e.getMessage());
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.e("Can not read assets file "+path+": "+e.getMessage());
        }

        return null;
    }

    /**
     * Returns null when the file cannot be read or is not a JSON object.
     */
    public static Map<String, Object> readJSONFileFromFileAsMap(Context context, File file) {
        try {
            String json = FileUtils.stringContent(new FileInputStream(file));
            JSONObject jsonObject = new JSONObject(json);
            return JSONUtils.jsonObjectToMap(jsonObject);
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.e("Can not read assets file "+file.getAbsolutePath()+": "+e.getMessage());
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.e("Can not read assets file "+file.getAbsolutePath()+": "+e.getMessage());
        }

        return null;
    }

    public static void printDirectory(File directory, boolean printFullPath) {
        LogUtils.d(TAG, "#############################################################################");
        LogUtils.d(TAG, "# "+directory.getAbsolutePath());
        LogUtils.d(TAG, "#############################################################################");
        printDirectory(directory, 0, printFullPath);
    }

    /**
     * A null directory stands for a folder whose listing failed and prints "Empty folder". Each
     * level adds two spaces, so depth 2 prints "    |- name".
     */
    private static void printDirectory(File directory, int depth, boolean printFullPath) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            stringBuilder.append("  ");
        }
        if (directory == null) {
            stringBuilder.append("|- Empty folder");
            LogUtils.d(TAG, stringBuilder.toString());
            return;
        }
        stringBuilder.append("|- ");
        if (printFullPath) {
            stringBuilder.append(directory.getName());
        } else {
            stringBuilder.append(directory.getName());
        }
        LogUtils.d(TAG, stringBuilder.toString());
        if (directory.isDirectory()) {
            File[] files = directory.listFiles();
            if (files == null) {
                printDirectory(null, depth + 1, printFullPath);
            } else {
                for (File file : files) {
                    printDirectory(file, depth + 1, printFullPath);
                }
            }
        }
    }

    /**
     * A dot at index 0 is not treated as an extension, so ".nomedia" comes back whole. The dot is
     * searched in the whole path, so "a.b/c" gives "a".
     */
    public static String fileWithoutExtension(String filePath) {
        if (filePath==null) return "";
        int extensionIndex = filePath.lastIndexOf('.');
        if (extensionIndex==-1||extensionIndex==0) return filePath;
        return filePath.substring(0, extensionIndex);
    }

    public static String fileWithoutExtension(File file) {
        return fileWithoutExtension(file.getPath());
    }

    /**
     * "a.txt" gives "txt" and "a." gives "". Unlike fileWithoutExtension, ".nomedia" gives
     * "nomedia".
     */
    public static String fileExtension(String filePath) {
        if (filePath==null) return "";
        int extensionIndex = filePath.lastIndexOf('.');
        if (extensionIndex==-1||extensionIndex+1>=filePath.length()) return "";
        return filePath.substring(extensionIndex+1);
    }

    public static String fileExtension(File file) {
        return fileExtension(file.getPath());
    }

    /**
     * "a/b.txt" gives "b.txt", a trailing separator as in "a/b/" gives "", and a path without a
     * separator comes back whole.
     */
    public static String fileBasename(String filePath) {
        if (filePath==null) return "";
        int basenameIndex = filePath.lastIndexOf(File.separator);
        if (basenameIndex==-1) return filePath;
        else if (basenameIndex+1>=filePath.length()) return "";
        return filePath.substring(basenameIndex+1);
    }

    public static String fileBasename(File file) {
        return fileBasename(file.getPath());
    }

    /**
     * A separator at index 0 gives "", so "/a" has no dirname, while "a/b/c" gives "a/b".
     */
    public static String fileDirname(String filePath) {
        if (filePath==null) return "";
        int extensionIndex = filePath.lastIndexOf(File.separator);
        if (extensionIndex==-1||extensionIndex==0) return "";
        return filePath.substring(0, extensionIndex);
    }

    public static String fileDirname(File file) {
        return fileDirname(file.getPath());
    }

    public static String transformHttpToHttps(String path) {
        if (TextUtils.isEmpty(path)) return "";

        if (path.startsWith(HTTP)) {
            return path.replace(HTTP, HTTPS);
        }
        return path;
    }

    /**
     * "photo.jpg" with "_2" gives "photo_2.jpg". A name without an extension ends with a dot, so
     * "photo" gives "photo_2.".
     */
    public static String addSuffixToFilename(String originalFileName, String suffix) {
        String fileWithoutExtension = fileWithoutExtension(originalFileName);
        String fileExtension = fileExtension(originalFileName);
        return fileWithoutExtension + suffix + "." + fileExtension;
    }

    /**
     * fullPath is a file path, and only its parent folders are created. A file directly under the
     * root, like "/x", has no dirname, so nothing is created.
     */
    public static void createMissingFoldersIfNeeded(String fullPath) {
        String directory = FileUtils.fileDirname(fullPath);

        if (!TextUtils.isEmpty(directory)) {
            File directoryFile = new File(directory);

            if (!directoryFile.exists()) {
                directoryFile.mkdirs();
            }
        }
    }

    /**
     * Returns false for null. A plain file is deleted directly, and the walk stops at the first
     * child that cannot be deleted.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory())
        {
            String[] children = dir.list();
            if (children != null && children.length > 0) {
                for (String child : children) {
                    boolean success = deleteDir(new File(dir, child));
                    if (!success) {
                        return false;
                    }
                }
            }
        }

        // The directory is now empty so delete it
        return dir != null && dir.delete();
    }
}
