/*
 * Holds an SDK session and helpers shared as statics. Uploads run uploadLocations into post, which
 * serializes and compresses on the caller's thread, then starts a thread that calls send for the
 * HTTP POST, decompresses and parses the reply into an RpBase, and posts the callback to the main
 * looper. convert turns a ParseNode tree into typed objects using DataParser.fieldsOf, the same
 * field list the writer uses. The view helpers decode asset images scaled to the screen density
 * and record each decoded bitmap in a list the caller owns.
 */
package cn.meldetro.mix;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import cn.meldetro.ctrl.module.RpBase;
import cn.meldetro.ctrl.module.RqUploadLocation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An SDK session: the host's context and the {@link Api} that talks to the SDK server, plus the
 * helpers the camera screen and the codec share.
 */
public final class MkxCore {
    /**
     * Base address of the SDK server, ending with '/', e.g. "http://127.0.0.1:8080/". Set by the
     * host before uploading; requests are POSTed to this address plus the request name.
     */
    public static String serverUrl;

    public Context context;

    /**
     * Api is an inner class, so it holds a reference to this MkxCore; one is made per session.
     */
    public final Api api;

    public MkxCore(Context context) {
        this.context = context;
        this.api = new Api();
    }

    /**
     * Requests to the SDK server. Each request is written with {@link DataParser}, compressed with
     * {@link DataCodec} and POSTed from a background thread; the reply is decompressed and read into
     * an {@link RpBase}, and the callback runs on the main thread.
     */
    public final class Api {
        public static final String UPLOAD_LOCATIONS = "uploadLocations";

        /** The errorCode given to the callback when there is no usable reply. */
        public static final int ERROR_NO_REPLY = -1;

        /**
         * Bound to the main looper, so callbacks run on the UI thread whichever thread made or
         * called this Api.
         */
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        public final void uploadLocations(RqUploadLocation[] locations, RequestCallback callback) {
            // The whole array goes in one request, written as a bracketed list of objects, roughly
            // [{longitude:116.4,latitude:39.9}].
            post(UPLOAD_LOCATIONS, locations, callback);
        }

        private void post(final String name, Object request, final RequestCallback callback) {
            // Serialization and compression happen before the thread starts, so what is sent is
            // the request as it stood at call time; later changes to the array do not affect it.
            final byte[] body = DataCodec.compress(DataCodec.parser.toText(request));
            // serverUrl is read once here, so a later change does not touch a request already
            // started, and a null address is reported through the callback instead of thrown.
            final String base = serverUrl;
            // Each request gets its own new thread, named after the request, e.g.
            // "mkx-uploadLocations".
            new Thread(new Runnable() {
                @Override
                public void run() {
                    RpBase response = null;
                    String message;
                    if (base == null) {
                        message = "no server address";
                    } else {
                        try {
                            response = (RpBase) DataCodec.parseObject(RpBase.class,
                                    DataCodec.decompress(send(base + name, body)));
                            message = response == null ? "bad reply" : response.message;
                        } catch (IOException e) {
                            // String.valueOf turns a null exception message into the text "null".
                            message = String.valueOf(e.getMessage());
                        }
                    }
                    final RpBase result = response;
                    // Without a reply the code is ERROR_NO_REPLY (-1), so the callback can tell it
                    // from the server's 0 for success.
                    final int errorCode = response == null ? ERROR_NO_REPLY : response.errorCode;
                    final String resultMessage = message;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A null callback is allowed: the request is still sent and its result
                            // is dropped.
                            if (callback != null) {
                                callback.onUploadResult(result, errorCode, resultMessage);
                            }
                        }
                    });
                }
            }, "mkx-" + name).start();
        }

        private byte[] send(String address, byte[] body) throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            InputStream in = null;
            try {
                // Connect and read each wait at most 15 seconds; a stalled server ends in an
                // IOException, which the callback sees as code -1.
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/octet-stream");
                // The body length is declared up front so it is streamed with a Content-Length
                // header; exactly body.length bytes must then be written.
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    // The output is closed before getResponseCode, which completes the request and
                    // waits for the status.
                    closeOutput(out);
                }
                int code = connection.getResponseCode();
                // Any status other than 200, including other 2xx codes, becomes an IOException
                // such as "HTTP 500".
                if (code != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + code);
                }
                in = connection.getInputStream();
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int count;
                // Reads the whole reply into memory until end of stream.
                while ((count = in.read(buffer)) != -1) {
                    reply.write(buffer, 0, count);
                }
                return reply.toByteArray();
            } finally {
                // Runs on success and failure alike; in is still null if the request failed before
                // the reply, which closeInput accepts.
                closeInput(in);
                connection.disconnect();
            }
        }
    }

    /*                            <views>                            */

    // Slides horizontally by fractions of the view's own width
    public static Animation createTranslateAnimation(float fromX, float toX, int durationMs) {
        // RELATIVE_TO_SELF makes the X values fractions of the view's own width, so fromX -1 to
        // toX 0 slides the view in from one full width to the left; Y stays at 0.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX,
                Animation.RELATIVE_TO_SELF, toX, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(durationMs);
        return animation;
    }

    public static int dpToPx(int dp, float density) {
        // Adding 0.5 before the cast rounds to the nearest pixel for non-negative dp; e.g. 3 dp at
        // density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dp * density + 0.5f);
    }

    // A pressed/normal drawable from two asset images drawn for the given dpi; null if either is missing
    public static Drawable loadSelectorDrawable(Activity activity, ArrayList<Bitmap> bitmaps, String normalAsset,
                                                String pressedAsset, int density) {
        // Both images are decoded before the check, so if only one is missing the other has still
        // been added to bitmaps.
        Bitmap normal = loadBitmap(activity, bitmaps, normalAsset, density);
        Bitmap pressed = loadBitmap(activity, bitmaps, pressedAsset, density);
        if (normal == null || pressed == null) {
            return null;
        }
        StateListDrawable drawable = new StateListDrawable();
        // The pressed state goes first because a StateListDrawable uses the first entry whose
        // states match; the empty state set matches anything and must come last or the pressed
        // image would never show.
        drawable.addState(new int[]{android.R.attr.state_pressed},
                new BitmapDrawable(activity.getResources(), pressed));
        drawable.addState(new int[0], new BitmapDrawable(activity.getResources(), normal));
        return drawable;
    }

    public static Drawable loadDrawable(Activity activity, ArrayList<Bitmap> bitmaps, String asset) {
        // Assets here are taken to be drawn for 240 dpi.
        Bitmap bitmap = loadBitmap(activity, bitmaps, asset, 240);
        return bitmap != null ? new BitmapDrawable(activity.getResources(), bitmap) : null;
    }

    // Decoded bitmaps are kept in bitmaps so CameraWindow can recycle them
    private static Bitmap loadBitmap(Activity activity, ArrayList<Bitmap> bitmaps, String asset, int density) {
        InputStream in = null;
        try {
            in = activity.getAssets().open(asset);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inScaled the decoder scales by inTargetDensity / inDensity; e.g. a 240-dpi
            // asset on a 480-dpi screen comes out twice as wide and high.
            options.inDensity = density;
            options.inTargetDensity = activity.getResources().getDisplayMetrics().densityDpi;
            options.inScaled = true;
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            if (bitmap != null) {
                bitmaps.add(bitmap);
            }
            return bitmap;
        } catch (IOException e) {
            // A missing or unreadable asset gives null, which the drawable loaders pass on as
            // null.
            return null;
        } finally {
            closeInput(in);
        }
    }

    /*                            </views>                           */

    public static void closeInput(InputStream in) {
        // Accepts null and ignores close errors, so it can be called from a finally block whatever
        // happened before.
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
            }
        }
    }

    public static void closeOutput(OutputStream out) {
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Builds a value of clazz from a parsed node: objects field by field (by name, unknown names
     * ignored), arrays and lists element by element, scalars from their text. A null or null-typed
     * node gives null.
     *
     * @param target      an instance to fill instead of a new one, or null
     * @param genericType the declared type, which gives a List's element type, or null
     */
    public static Object convert(Class clazz, ParseNode node, Object target, Type genericType) throws ParserException {
        // Both an absent key and an explicit null give null; for primitive fields the caller then
        // leaves the field alone.
        if (node == null || node.type == ParseNode.NULL) {
            return null;
        }
        // A scalar node read as Object returns its raw text, so a number in a Map<String, Object>
        // comes back as a String such as "12".
        if (clazz == String.class || clazz == Object.class && node.children == null) {
            return node.value;
        }
        // Primitives, their wrappers and any Number, BigDecimal included, go through
        // convertScalar.
        if (clazz.isPrimitive() || Number.class.isAssignableFrom(clazz) || clazz == Boolean.class
                || clazz == Character.class) {
            return convertScalar(clazz, node);
        }
        if (clazz.isEnum()) {
            try {
                // Matches the constant name exactly, case included; an unknown name becomes a
                // ParserException naming the enum.
                return Enum.valueOf(clazz, node.value);
            } catch (RuntimeException e) {
                throw new ParserException("no " + clazz.getSimpleName() + " named " + node.value);
            }
        }
        if (clazz.isArray()) {
            // The node must be an array, otherwise childrenOf throws.
            List<ParseNode> items = childrenOf(node, ParseNode.ARRAY);
            Object array = Array.newInstance(clazz.getComponentType(), items.size());
            for (int i = 0; i < items.size(); i++) {
                Object item = convert(clazz.getComponentType(), items.get(i), null, null);
                // A null element leaves the array slot at its default, 0 for primitive arrays and
                // null otherwise; Array.set would throw when given null for a primitive slot.
                if (item != null) {
                    Array.set(array, i, item);
                }
            }
            return array;
        }
        if (Collection.class.isAssignableFrom(clazz) || clazz == Object.class && node.type == ParseNode.ARRAY) {
            // The element class comes from the declared type, e.g. List<RqUploadLocation> gives
            // RqUploadLocation; a raw or missing type gives Object.
            Class itemClass = typeArgument(genericType, 0);
            // Without a target the result is always an ArrayList; a given target is added to and
            // keeps its existing items.
            Collection<Object> list = target != null ? (Collection<Object>) target : new ArrayList<>();
            for (ParseNode item : childrenOf(node, ParseNode.ARRAY)) {
                list.add(convert(itemClass, item, null, null));
            }
            return list;
        }
        // An object node read as Object lands here and becomes a HashMap; keys are always the
        // child's name as a String, whatever key type is declared.
        if (Map.class.isAssignableFrom(clazz) || clazz == Object.class) {
            Class valueClass = typeArgument(genericType, 1);
            Map<Object, Object> map = target != null ? (Map<Object, Object>) target : new HashMap<>();
            for (ParseNode item : childrenOf(node, ParseNode.OBJECT)) {
                map.put(item.name, convert(valueClass, item, null, null));
            }
            return map;
        }

        // A plain class needs an object node, and a new instance comes from its no-argument
        // constructor.
        List<ParseNode> items = childrenOf(node, ParseNode.OBJECT);
        Object instance = target != null ? target : newInstance(clazz);
        for (Field field : DataParser.fieldsOf(clazz)) {
            ParseNode item = null;
            for (ParseNode candidate : items) {
                // The loop does not stop at the first match, so if the text repeats a key the last
                // occurrence wins.
                if (field.getName().equals(candidate.name)) {
                    item = candidate;
                }
            }
            if (item == null) {
                continue;
            }
            // Passing the field's generic type lets a List field get typed elements.
            Object value = convert(field.getType(), item, null, field.getGenericType());
            // A null for a primitive field leaves its current value instead of failing in
            // field.set.
            if (value == null && field.getType().isPrimitive()) {
                continue;
            }
            try {
                field.set(instance, value);
            } catch (IllegalAccessException | IllegalArgumentException e) {
                throw new ParserException("cannot set " + field.getName());
            }
        }
        return instance;
    }

    private static List<ParseNode> childrenOf(ParseNode node, int type) throws ParserException {
        if (node.type != type) {
            // The message names the offending key, e.g. "array expected for items", or "value" for
            // an unnamed node.
            throw new ParserException((type == ParseNode.ARRAY ? "array" : "object") + " expected for "
                    + (node.name != null ? node.name : "value"));
        }
        return node.children;
    }

    /**
     * Index 0 is a collection's element type and index 1 a map's value type; a nested
     * parameterized type gives its raw class, e.g. List<List<X>> gives List, and a wildcard or
     * type variable gives Object.
     */
    private static Class typeArgument(Type type, int index) {
        if (type instanceof ParameterizedType) {
            Type[] arguments = ((ParameterizedType) type).getActualTypeArguments();
            if (index < arguments.length) {
                Type argument = arguments[index];
                if (argument instanceof ParameterizedType) {
                    argument = ((ParameterizedType) argument).getRawType();
                }
                if (argument instanceof Class) {
                    return (Class) argument;
                }
            }
        }
        return Object.class;
    }

    private static Object newInstance(Class clazz) throws ParserException {
        try {
            // setAccessible allows a private no-argument constructor; a class without one fails
            // with "cannot create" and its name.
            Constructor constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new ParserException("cannot create " + clazz.getName());
        }
    }

    private static Object convertScalar(Class clazz, ParseNode node) throws ParserException {
        String text = node.value;
        // An object or array node, or a scalar without text, cannot be a scalar.
        if (node.children != null || text == null) {
            throw new ParserException("value expected for " + (node.name != null ? node.name : "value"));
        }
        try {
            if (clazz == boolean.class || clazz == Boolean.class) {
                // Only "true", in any case, gives true; any other text gives false.
                return Boolean.valueOf(text);
            }
            if (clazz == char.class || clazz == Character.class) {
                // A char takes the first character of the text, and empty text gives '\0'.
                return text.length() > 0 ? text.charAt(0) : '\0';
            }
            // BigDecimal parses the text once; the narrowing calls below drop fractions and
            // overflow silently, e.g. "3.9" as int gives 3 and "300" as byte gives 44.
            BigDecimal number = new BigDecimal(text);
            if (clazz == int.class || clazz == Integer.class) {
                return number.intValue();
            }
            if (clazz == long.class || clazz == Long.class) {
                return number.longValue();
            }
            if (clazz == double.class || clazz == Double.class) {
                return number.doubleValue();
            }
            if (clazz == float.class || clazz == Float.class) {
                return number.floatValue();
            }
            if (clazz == short.class || clazz == Short.class) {
                return number.shortValue();
            }
            if (clazz == byte.class || clazz == Byte.class) {
                return number.byteValue();
            }
            if (clazz == BigDecimal.class) {
                return number;
            }
            // Any other Number type gets a Double.
            return number.doubleValue();
        } catch (NumberFormatException e) {
            // Text that is not a number, e.g. "abc" for latitude, gives "number expected for
            // latitude".
            throw new ParserException("number expected for " + (node.name != null ? node.name : "value"));
        }
    }
}
