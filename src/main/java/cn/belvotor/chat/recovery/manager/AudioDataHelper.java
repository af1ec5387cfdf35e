package cn.belvotor.chat.recovery.manager;

import android.provider.DocumentsContract;

import androidx.documentfile.provider.DocumentFile;

import cn.misatix.data.chatrecoverlib.db.AudioV2BeanDao;

import java.io.File;
import java.util.List;

/**
 * Keeps the voice files found by the scan in the AUDIO_V2_BEAN table (voice.db), one row per path,
 * with the group names the user gave and the converted mp3 files.
 */
public class AudioDataHelper {
    public static DaoSession session;

    public static synchronized AudioV2BeanDao dao() {
        if (session == null) {
            session = new DaoMaster(new MigrationOpenHelper(AppGlobals2.getApplication(), "voice.db", null).getWritableDb()).newSession();
        }
        return session.getAudioV2BeanDao();
    }

    public static List<AudioV2Bean> getAllAudios() {
        return dao().queryBuilder().orderDesc(AudioV2BeanDao.Properties.ModifiedTime).list();
    }

    public static List<AudioV2Bean> getAudiosInDir(String name) {
        return dao().queryBuilder().where(AudioV2BeanDao.Properties.Name.eq(name)).list();
    }

    /**
     * The stored row of this file, or a new bean: group = folder name, duration estimated from
     * the AMR size (32-byte frames of 20 ms after the 6-byte header).
     */
    public static AudioV2Bean create(String path, long length, long modified) {
        AudioV2Bean stored = dao().queryBuilder().where(AudioV2BeanDao.Properties.Path.eq(path)).unique();
        if (stored != null) {
            return stored;
        }
        return new AudioV2Bean(null, path, new File(path).getParentFile().getName(), null, Math.max(1, (length - 6) / 1600), modified, null);
    }

    public static AudioV2Bean createAudio(File file) {
        return create(file.getPath(), file.length(), file.lastModified());
    }

    public static AudioV2Bean createAudioFromDocument(DocumentFile file) {
        String docId = DocumentsContract.getDocumentId(file.getUri());
        return create(DocumentResolver.rootPath + docId.substring(docId.indexOf(':') + 1), file.length(), file.lastModified());
    }

    public static void saveAudioPath(String path) {
        save(createAudio(new File(path)));
    }

    public static void saveAudioDocument(DocumentFile file) {
        save(createAudioFromDocument(file));
    }

    public static void save(AudioV2Bean audio) {
        if (audio.getId() == null) {
            dao().insert(audio);
        }
    }

    public static void saveMp3Path(AudioV2Bean audio, String mp3Path) {
        audio.setMp3Path(mp3Path);
        dao().insertOrReplace(audio);
    }

    public static void updateShowName(String name, String showName) {
        List<AudioV2Bean> audios = getAudiosInDir(name);
        for (AudioV2Bean audio : audios) {
            audio.setShowName(showName);
        }
        dao().updateInTx(audios);
    }
}
