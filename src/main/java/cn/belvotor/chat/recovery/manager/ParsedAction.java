package cn.belvotor.chat.recovery.manager;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * One action taken from a semicolon-separated list, holding its name, resolved type and bracketed
 * arguments.
 */
public class ParsedAction {

    public String name;
    public com.alipay.sdk.protocol.a type;
    public String[] args;

    public ParsedAction(String rawName) {
        this.name = rawName;
    }

    public ParsedAction(String rawName, com.alipay.sdk.protocol.a type) {
        this.name = rawName;
        this.type = type;
    }

    public String getName() {
        return this.name;
    }

    public com.alipay.sdk.protocol.a getType() {
        return this.type;
    }

    public String[] getArgs() {
        return this.args;
    }


    /**
     * Acts only on exactly three arguments whose first is "tid". Key and id are stored and saved
     * only when both are non-empty, so a half-filled pair leaves the store untouched.
     */
    public static void applyTidAction(ParsedAction action) {
        final String[] splitArgs = action.getArgs();
        if (splitArgs == null || splitArgs.length != 3)
            return;
        if (!TextUtils.equals("tid", splitArgs[0]))
            return;
        // tid特殊处理
        Context ctx = AppEnvironment.getInstance().getContext();
        SessionKeyStore store = SessionKeyStore.getInstance();
        if (!TextUtils.isEmpty(splitArgs[1]) && !TextUtils.isEmpty(splitArgs[2])) {
            store.setKey(splitArgs[1]);
            store.setId(splitArgs[2]);
            store.save(ctx);
        }
    }

    public static List<ParsedAction> parseActions(JSONObject jo) {
        List<ParsedAction> result = new ArrayList<>();
        if (jo == null)
            return result;
        // A missing or empty "name" yields an empty list, never null.
        final String actionsRaw = jo.optString("name", "");
        String[] strActions = splitActions(actionsRaw);
        if (strActions == null)
            return result;
        for (int i = 0; i < strActions.length; ++i) {
            com.alipay.sdk.protocol.a type = com.alipay.sdk.protocol.a.a(strActions[i]);
            // Entries whose type resolves to None are dropped.
            if (type == com.alipay.sdk.protocol.a.None)
                continue;
            ParsedAction action = new ParsedAction(strActions[i], type);
            action.args = parseArgs(strActions[i]);
            result.add(action);
        }
        return result;
    }


    public static String[] splitActions(final String actions) {
        return !TextUtils.isEmpty(actions) ? actions.split(";") : null;
    }

    public static String[] parseArgs(String action) {
        // sacar los argumentos del action to parse
        List<String> args = new ArrayList<String>();
        final int openBracketParamsPos = action.indexOf('(');
        final int closeBracketParamsPos = action.lastIndexOf(')');
        // Arguments lie between the first '(' and the last ')', so nested brackets stay inside
        // them. Returns null when there is no such pair, and an empty array for "()".
        if (openBracketParamsPos != -1 && closeBracketParamsPos != -1 && closeBracketParamsPos > openBracketParamsPos) {
            final String rawParams = action.substring(openBracketParamsPos + 1, closeBracketParamsPos);
            String[] substrArgs = rawParams.split(",");
            if (substrArgs != null) {
                for (int i = 0; i < substrArgs.length; i++) {
                    // Empty pieces are skipped, but a blank one like " " is kept as "" after trim.
                    // Quotes are stripped, yet commas inside quotes still split: a('x', "y") gives
                    // [x, y].
                    if (!TextUtils.isEmpty(substrArgs[i]))
                        args.add(substrArgs[i].trim().replaceAll("'", "").replaceAll("\"", ""));
                }
            }

            return args.toArray(new String[0]);
        }
        return null;
    }
}
