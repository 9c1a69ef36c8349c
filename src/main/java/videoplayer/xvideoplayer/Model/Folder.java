package videoplayer.xvideoplayer.Model;

/**
 * A folder that directly holds videos: its name, path, how many videos and their summed size in bytes.
 */
public class Folder {

    private final String name;
    private final String path;
    private final int totalVideos;
    private final long totalSize;

    public Folder(String name, String path, int totalVideos, long totalSize) {
        this.name = name;
        this.path = path;
        this.totalVideos = totalVideos;
        this.totalSize = totalSize;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public int getTotalVideos() {
        return totalVideos;
    }

    public long getTotalSize() {
        return totalSize;
    }
}
