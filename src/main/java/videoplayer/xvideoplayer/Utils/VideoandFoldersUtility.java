/*
 * Walks external storage depth-first in name order and collects into an instance list each file
 * whose lower-cased name ends in a listed extension. fetchAllFolders reads that list, so
 * fetchAllVideos must run first; it groups the files by parent directory into Folder rows with a
 * count and a summed byte size. The static videosIn looks at one directory without recursion. It
 * backs both deleteFolders and VideoActivity, so deleting and listing use the same extension rule
 * the rows were counted with.
 */
package videoplayer.xvideoplayer.Utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import videoplayer.xvideoplayer.Model.Folder;

/**
 * Finds the video files of the device's external storage and the folders that directly hold them.
 */
public class VideoandFoldersUtility {

    /**
     * Matched against the name lower-cased with Locale.US, so b.MKV matches .mkv; entries must
     * stay lower-case.
     */
    private static final String[] VIDEO_EXTENSIONS = {".mp4", ".m4v", ".3gp", ".mkv", ".webm", ".avi",
            ".mov", ".wmv", ".flv", ".mpg", ".mpeg", ".ts"};

    /**
     * State shared by the two fetch methods; fetchAllVideos hands out this same list, so a caller
     * holding it sees it cleared and refilled by the next scan.
     */
    private final List<File> videos = new ArrayList<>();

    public VideoandFoldersUtility(Context context) {
    }

    /** Scans the external storage recursively; fetchAllFolders groups what this found. */
    public List<File> fetchAllVideos() {
        videos.clear();
        scan(Environment.getExternalStorageDirectory());
        return videos;
    }

    private void scan(File directory) {
        for (File file : sortedFiles(directory)) {
            if (file.isDirectory()) {
                // Recurses without a depth limit; a directory that can't be listed adds nothing
                // because sortedFiles returns an empty array.
                scan(file);
            } else if (isVideo(file)) {
                videos.add(file);
            }
        }
    }

    /** One Folder per directory that directly holds videos found by fetchAllVideos. */
    public List<Folder> fetchAllFolders() {
        // Insertion order follows the depth-first, name-sorted scan, so storage holding Camera,
        // Docs/Deep and Movies yields rows in that order.
        Map<File, List<File>> byDirectory = new LinkedHashMap<>();
        for (File video : videos) {
            List<File> inDirectory = byDirectory.get(video.getParentFile());
            if (inDirectory == null) {
                inDirectory = new ArrayList<>();
                byDirectory.put(video.getParentFile(), inDirectory);
            }
            inDirectory.add(video);
        }
        List<Folder> folders = new ArrayList<>();
        for (Map.Entry<File, List<File>> entry : byDirectory.entrySet()) {
            long size = 0;
            for (File video : entry.getValue()) {
                // Sizes are read now, not at scan time; Movies with 1500 and 2500 bytes gives
                // 4000.
                size += video.length();
            }
            File directory = entry.getKey();
            folders.add(new Folder(directory.getName(), directory.getAbsolutePath(), entry.getValue().size(), size));
        }
        return folders;
    }

    /** Deletes the video files directly in each path; other files and subfolders stay. */
    public void deleteFolders(List<String> paths) {
        for (String path : paths) {
            for (File video : videosIn(new File(path))) {
                // Subfolders are not entered: deleting Docs would leave Docs/Deep/d.avi, and the
                // directory itself and its non-video files remain.
                video.delete();
            }
        }
    }

    /** The video files directly in a directory, sorted by name. */
    public static List<File> videosIn(File directory) {
        List<File> found = new ArrayList<>();
        for (File file : sortedFiles(directory)) {
            if (file.isFile() && isVideo(file)) {
                found.add(file);
            }
        }
        return found;
    }

    private static File[] sortedFiles(File directory) {
        File[] files = directory.listFiles();
        // listFiles gives null for a path that is no directory or can't be read; the empty array
        // lets callers loop without a check.
        if (files == null) {
            return new File[0];
        }
        // File ordering compares the abstract pathnames, case-sensitively on Unix-like systems, so
        // a.mp4 sorts before b.MKV.
        Arrays.sort(files);
        return files;
    }

    private static boolean isVideo(File file) {
        String name = file.getName().toLowerCase(Locale.US);
        for (String extension : VIDEO_EXTENSIONS) {
            if (name.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }
}
