/*
 * Builds argument arrays for the ffmpeg command-line tool, one static method per media operation.
 * Each method returns a new array and shares no state with the others. Options placed before an
 * "-i" apply to the input that follows, and options after the last input apply to the output, so
 * the order of entries matters. Paths, times and filter values go in verbatim, with no quoting or
 * checks.
 */
package cn.belvotor.chat.recovery.manager;

import java.util.List;

/**
 * FFmpeg 参数构建与辅助类
 */
public class FFmpegArgs {

    public static String TAG = "打印--FFmpegUtil";

    /**
     * 按源和目标格式转换
     */
    public static String[] withInput(String input, String output) {
        return new String[] { "-i", input,
                output };
    }

    /**
     * 原始 PCM 数据转格式
     */
    public static String[] rawPcmInput(String pcmData, String wavOutputPath, int rate, int channelCount) {
        // Headerless PCM carries no format of its own, so "-f s16le", "-ar" and "-ac" sit before
        // "-i" to describe the input: signed 16-bit little-endian samples at the given rate and
        // channel count. For example, 16000 and 1 give "-ar 16000 -ac 1". "-y" overwrites an
        // existing output file.
        return new String[] {
                "-f",
                "s16le",
                "-ar",
                String.valueOf(rate),
                "-ac",
                String.valueOf(channelCount),
                "-i",
                pcmData,
                "-y",
                wavOutputPath
        };
    }

    /**
     * 任意音频转指定格式
     */
    public static String[] toFormat(String wavInputPath, String wavOutputPath, String format) {
        return new String[] {
                "-i",
                wavInputPath,
                "-f",
                format,
                wavOutputPath
        };
    }

    /**
     * 截取音频时间片段
     */
    public static String[] cutRange(String input, String output, String start, String end) {
        // With "-ss" and "-to" ahead of "-i", ffmpeg seeks in the input. So "00:00:05" and
        // "00:00:10" keep five seconds of the source.
        return new String[] {
                "-ss", start,
                "-to", end,
                "-i", input,
                output
        };
    }

    /**
     * 将右声道反相后合并为单声道
     */
    public static String[] toMono(String input, String output) {
        // After the pan filter negates the second channel, "-ac 1" mixes the two channels, so
        // sound identical in both channels cancels out.
        return new String[] { "-i", input, "-af", "pan=stereo|c0=c0|c1=-1*c1", "-ac", "1", output };
    }

    /**
     * 降噪
     */
    public static String[] toDenoise(String input, String output) {
        return new String[] { "-i", input, "-af", "hqdn3d", output };
    }

    /**
     * 将输入音频逆序输出为新的音频文件
     */
    public static String[] reverseAudio(String input, String output) {
        return new String[] {
                "-i",
                input,
                // 映射输入的所有流
                "-map",
                "0",
                "-c:v",
                "copy",
                "-af",
                "areverse",
                output
        };
    }

    /**
     * 音频速度变化
     */
    public static String[] toTempo(String speed, String inputPath, String outputPath) {
        // Only the filtered stream labelled [a] is mapped, so the output holds just the first
        // input's audio. A speed of "1.5" builds "[0:a]atempo=1.5[a]".
        return new String[] {
                "-i", inputPath,
                "-filter_complex", "[0:a]atempo=" + speed + "[a]",
                "-map", "[a]",
                outputPath
        };
    }

    /**
     * 将两段pcm连接输出为一个pcm文件
     */
    public static String[] concatAudio(String inputPcm1, String inputPcm2, String outputWav) {
        // The concat protocol joins the files byte for byte, and "-acodec copy" writes them
        // without re-encoding. This suits inputs sharing one raw format. "a.pcm" and "b.pcm" give
        // "concat:a.pcm|b.pcm".
        String joinedPaths = "concat:" + inputPcm1 + "|" + inputPcm2;
        return new String[] {
                "-i", joinedPaths,
                "-acodec", "copy",
                outputWav
        };
    }

    /**
     * 把语音转换为指定格式
     *
     * @param input      输入原始文件,比如创建的pcm文件
     * @param output     输出文件路径
     * @param format     输出格式
     * @param sampleRate 输出采样率
     */
    public static String[] convertFormat(String input, String output, String format, int sampleRate) {
        return new String[] { "-i", input, "-ar", String.valueOf(sampleRate), "-f", format, output };
    }

    /**
     * 将输入的多个pcm文件合并为单一pcm文件
     */
    public static String[] combinedPcm(List<String> inputs, String output) {
        // Each path is appended with a trailing "|", and the last character is then cut off. So
        // ["a", "b"] builds "concat:a|b|" and ends as "concat:a|b".
        String joinedPaths = "concat:";
        for (String input : inputs) {
            joinedPaths += input + "|";
        }
        joinedPaths = joinedPaths.substring(0, joinedPaths.length() - 1);
        return new String[] {
                "-i", joinedPaths,
                "-acodec", "copy",
                output
        };
    }

    /**
     * 将输入源重采样并转成单声道
     *
     * @param inputPcm 输入pcm文件路径
     * @param outPath  输出路径
     * @param rate     输出采样率
     */
    public static String[] pcmToSampleRateAndChannel(String inputPcm, String outPath, int rate) {
        return new String[] {
                "-i", inputPcm,
                "-ar", String.valueOf(rate),
                "-ac", "1",
                outPath
        };
    }

    /**
     * 截取输入音频开头指定秒数，转为 8000Hz 单声道 wav
     *
     * @param input    输入文件
     * @param output   输出文件路径
     * @param duration 截取时长（秒）
     */
    public static String[] toWav(String input, String output, int duration) {
        // "-ss" at zero with "-t" before "-i" limits reading to the first duration seconds, so 10
        // becomes "-t 10".
        return new String[] { "-ss", "00:00:00.000", "-t", String.valueOf(duration), "-i", input, "-f", "wav", "-ar",
                "8000", "-ac", "1", "-y", output };
    }

    /**
     * 截取输入音频开头指定秒数，转为 8000Hz 单声道并保存为新的音频文件
     *
     * @param input    输入文件
     * @param output   输出文件地址
     * @param duration 截取时长（秒）
     */
    public static String[] cutAndDecodeMono(String input, String output, int duration) {
        return new String[] { "-ss", "00:00:00.000", "-t", String.valueOf(duration), "-i", input, "-ar", "8000", "-ac",
                "1", "-y", output };
    }

    public static String[] timeCduation(String input, String output, String startTime, String duration) {
        return new String[] {
                "-ss", startTime, // 开始时间
                "-t", duration, // 持续时间
                "-i", input, // 输入文件
                "-acodec", "copy", // 复制音频流，不重新编码
                output // 输出文件
        };
    }

    /**
     * 将两个pcm文件拼接
     */
    public static String[] pcmConcat(String inputPcm1, String inputPcm2, String outPath) {
        // Unlike concatAudio, the concat filter decodes stream 0 of each input and re-encodes the
        // joined result. "n=2:v=0:a=1" means two segments, no video and one audio stream.
        return new String[] {
                "-i", inputPcm1,
                "-i", inputPcm2,
                "-filter_complex", "[0:0][1:0]concat=n=2:v=0:a=1[out]",
                "-map", "[out]",
                outPath
        };
    }

}
