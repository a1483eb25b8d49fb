package unnamed;

import java.io.File;
import java.util.Comparator;
import java.util.Date;

final class FileAgeComparator implements Comparator<File> {
    // Newer (and then larger) files sort first; files dated in the future sort last, after every
    // present file, and among themselves by the same rule. Files of the same time and size compare
    // as equal.
    public int compareByAge(File file1, File file2) {
        int result = 1;
        long now = new Date().getTime();
        if ((file1.lastModified() > now) != (file2.lastModified() > now)) {
            result = file1.lastModified() > now ? 1 : -1;
        } else if (file1.lastModified() < file2.lastModified()) {
            result = 1;
        } else if (file1.lastModified() > file2.lastModified()) {
            result = -1;
        } else {
            if (file1.length() > file2.length()) {
                result = -1;
            } else if (file1.length() < file2.length()) {
                result = 1;
            } else {
                result = 0;
            }
        }
        return result;
    }

    @Override
    public int compare(File file1, File file2) {
        return compareByAge(file1, file2);
    }
}
