package cn.misatix.data.http.core.bean.other;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * A found file and whether it is selected in a list; parcelled as its path and the flag.
 */
public class FileSelectBean implements Parcelable {
    private File file;
    private boolean selected;

    public FileSelectBean() {
    }

    protected FileSelectBean(Parcel in) {
        String path = in.readString();
        file = path == null ? null : new File(path);
        selected = in.readByte() != 0;
    }

    public static final Creator<FileSelectBean> CREATOR = new Creator<FileSelectBean>() {
        @Override
        public FileSelectBean createFromParcel(Parcel in) {
            return new FileSelectBean(in);
        }

        @Override
        public FileSelectBean[] newArray(int size) {
            return new FileSelectBean[size];
        }
    };

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** The same file is the same entry: the preview's delete event carries a new bean for the listed file. */
    @Override
    public boolean equals(Object o) {
        return o instanceof FileSelectBean && java.util.Objects.equals(file, ((FileSelectBean) o).file);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(file);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(file == null ? null : file.getPath());
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
