package com.cylelix.lom.data.dataUpdate.steps;

import com.cylelix.framework.utils.FileUtils;
import com.cylelix.framework.utils.LogUtils;
import com.cylelix.lom.data.AssetsManager;
import com.cylelix.lom.data.download.FileDescription;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * What a manifest (list of file entries, see FileDescription) asks to download into a folder:
 * - the files still to download, split between regular files and downloadable medias (videos, sounds),
 * - the files already there (a previous, interrupted download left them complete in the folder),
 * - the files the assets already hold in the same version, when asked to skip them (nothing to download).
 */
public class DownloadsDescription {

    private static final String TAG = DownloadsDescription.class.getSimpleName();

    /**
     * Every kept entry is in allFiles and in exactly one of the four lists below.
     */
    private final List<FileDescription> allFiles = new ArrayList<>();
    private final List<FileDescription> filesToBeDownloaded = new ArrayList<>();
    private final List<FileDescription> mediasToBeDownloaded = new ArrayList<>();
    private final List<FileDescription> alreadyDownloadedFiles = new ArrayList<>();
    private final List<FileDescription> installedFiles = new ArrayList<>();

    private DownloadsDescription() {
    }

    /**
     * Every file of the manifest not already complete in the download folder is to be downloaded (the folder is
     * to hold all the files in the end).
     */
    public static DownloadsDescription downloadsDescription(Object files, AssetsManager assetsManager, File downloadFolder) {
        // Files are stored under their encoded names, and files already installed are still
        // downloaded.
        return downloadsDescription(files, assetsManager, downloadFolder, true, false);
    }

    /**
     * @param files                 the manifest: a list of file entries (maps)
     * @param assetsManager         the assets the files are for
     * @param downloadFolder        where the files are downloaded
     * @param encodeFilenamesOnDisk whether the files are stored under their encoded name or their path
     * @param skipInstalledFiles    whether the files the assets already hold in the same version are left out
     */
    public static DownloadsDescription downloadsDescription(Object files, AssetsManager assetsManager, File downloadFolder, boolean encodeFilenamesOnDisk, boolean skipInstalledFiles) {
        DownloadsDescription description = new DownloadsDescription();
        // Read only when skipping; null turns the installed check off.
        JSONObject installedAssetsData = skipInstalledFiles ? installedAssetsData(assetsManager) : null;

        for (Map<String, Object> fileData : fileEntries(files)) {
            FileDescription file = new FileDescription(fileData, downloadFolder, assetsManager, encodeFilenamesOnDisk);
            // An entry with an empty file is left out of every list, counts and sizes included.
            if (file.getFile().isEmpty()) {
                continue;
            }
            description.allFiles.add(file);
            // Order matters: a file complete in the folder counts as downloaded even if it is
            // installed, and the installed check comes before the media check so installed medias
            // are not downloaded again.
            if (file.isAlreadyDownloaded()) {
                description.alreadyDownloadedFiles.add(file);
            } else if (installedAssetsData != null && file.isInstalled(installedAssetsData)) {
                description.installedFiles.add(file);
            } else if (file.isDownloadableMedia()) {
                description.mediasToBeDownloaded.add(file);
            } else {
                description.filesToBeDownloaded.add(file);
            }
        }

        LogUtils.d(TAG, String.format("%d files: %d to download, %d medias to download, %d already downloaded, %d already installed",
                description.allFiles.size(), description.filesToBeDownloaded.size(), description.mediasToBeDownloaded.size(),
                description.alreadyDownloadedFiles.size(), description.installedFiles.size()));
        return description;
    }

    // region Getters

    public List<FileDescription> getAllFiles() {
        // Read-only views that follow later changes to the lists.
        return Collections.unmodifiableList(allFiles);
    }

    public List<FileDescription> getFilesToBeDownloaded() {
        return Collections.unmodifiableList(filesToBeDownloaded);
    }

    public List<FileDescription> getMediasToBeDownloaded() {
        return Collections.unmodifiableList(mediasToBeDownloaded);
    }

    /**
     * @return the regular files and the medias to download
     */
    public List<FileDescription> getAllFilesToBeDownloaded() {
        // A new list each call: regular files first, then medias.
        List<FileDescription> files = new ArrayList<>(filesToBeDownloaded);
        files.addAll(mediasToBeDownloaded);
        return files;
    }

    public List<FileDescription> getAlreadyDownloadedFiles() {
        return Collections.unmodifiableList(alreadyDownloadedFiles);
    }

    public List<FileDescription> getInstalledFiles() {
        return Collections.unmodifiableList(installedFiles);
    }

    public long getFilesToBeDownloadedSize() {
        return totalSize(filesToBeDownloaded);
    }

    public long getMediasToBeDownloadedSize() {
        return totalSize(mediasToBeDownloaded);
    }

    // endregion

    // region Helpers

    public static long totalSize(List<FileDescription> files) {
        // An empty list gives 0; for example, sizes 100, 200 and 50 give 350.
        long size = 0;
        for (FileDescription file : files) {
            size += file.getSize();
        }
        return size;
    }

    /**
     * @return the file entries of a manifest: a list of maps, or a map of maps keyed by path
     */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> fileEntries(Object files) {
        List<Map<String, Object>> entries = new ArrayList<>();
        // Entries that are not maps are ignored; a manifest that is neither a list nor a map gives
        // an empty list.
        if (files instanceof List) {
            for (Object entry : (List<Object>) files) {
                if (entry instanceof Map) {
                    entries.add((Map<String, Object>) entry);
                }
            }
        } else if (files instanceof Map) {
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) files).entrySet()) {
                if (entry.getValue() instanceof Map) {
                    // Copies the entry so the manifest is not modified, and fills in PATH_KEY from
                    // the map key when the entry lacks it. For example, "img/a.png" -> {size: 10}
                    // becomes {size: 10, PATH_KEY: "img/a.png"}.
                    Map<String, Object> fileData = new java.util.HashMap<>((Map<String, Object>) entry.getValue());
                    if (!fileData.containsKey(AssetsManager.PATH_KEY)) {
                        fileData.put(AssetsManager.PATH_KEY, entry.getKey());
                    }
                    entries.add(fileData);
                }
            }
        }
        return entries;
    }

    /**
     * @return the content of the assets data file of the assets manager (path -> entry), empty when missing
     */
    static JSONObject installedAssetsData(AssetsManager assetsManager) {
        // Never returns null: a missing manager, a missing file or a read failure all give an
        // empty object.
        if (assetsManager == null) {
            return new JSONObject();
        }
        try {
            File dataFile = assetsManager.updatedAssetsDataFile();
            if (dataFile.isFile()) {
                return new JSONObject(FileUtils.stringContent(dataFile));
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "Assets data file could not be read: " + e.getMessage());
        }
        return new JSONObject();
    }

    // endregion
}
