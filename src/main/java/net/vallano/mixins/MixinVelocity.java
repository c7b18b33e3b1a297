package net.vallano.mixins;

import java.lang.reflect.Method;

import net.minecraft.class_1297;
import net.vallano.obf.M1;
import net.vallano.obf.M2;
import net.vallano.obf.M3;
import net.vallano.obf.M4;
import net.vallano.obf.M5;
import net.vallano.obf.M6;
import net.vallano.obf.M7;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin({ class_1297.class })
@M1(v = 8875342389255124932L, t = "", e1 = "", e4 = "", e7 = "")
@M2(v = 8870384935310105252L, t = "", e2 = "")
@M3(v = 8872037418526789380L, t = "OllllO", e3 = "")
@M4(v = 8867079973171704292L, t = "", e5 = "", e6 = "")
@M5(v = 8868732456388388420L, t = "")
@M6(v = 8863775002443368740L, t = "")
@M7(v = 8865427485660052868L, t = "IOOOIO")
public class MixinVelocity
{
    private long seed1;
    private long seed2;
    private long seed3;
    private long seed4;
    private long seed5;
    private long seed6;
    private long seed7;

    @Inject(method = "method_5762(DDD)V", at = @At("HEAD"), cancellable = true)
    private void onAddVelocity(final double x, final double y, final double z, final CallbackInfo ci) {
        if (velocityCancel()) {
            ci.cancel();
        }
    }

    @Inject(method = "method_5697(Lnet/minecraft/class_1297;)V", at = @At("HEAD"), cancellable = true)
    private void onPushAwayFrom(final class_1297 entity, final CallbackInfo ci) {
        if (velocityCancel()) {
            ci.cancel();
        }
    }

    // Reads the cancel flag reflectively; any failure means the velocity is kept.
    private static boolean velocityCancel() {
        try {
            Class<?> cls = Class.forName(decode1(0, 10));
            Method method = cls.getMethod(decode1(10, 14));
            return ((Boolean)method.invoke(null)).booleanValue();
        }
        catch (Throwable t) {
            return false;
        }
    }

    private static String decodeSlice1(final String encoded, final int start, final int len) {
        return xorDecode1(encoded.substring(start, start + len), -6575635096723221523L);
    }

    private static String xorDecode1(final String s, final long key) {
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); ++i) {
            final char c = s.charAt(i);
            sb.append((char)(c ^ (int)(i * -7046029254386353131L ^ key) ^ i));
        }
        return sb.toString();
    }

    private static String decode1(final int start, final int len) {
        return decodeSlice1("", start, len);
    }

    private static int scrambleInt1(final int c) {
        return c ^ 0xFFFFE604 ^ 0xFFFFFFE8;
    }

    private static void warmUp1(final int a) {
        decode2(119, 26);
        decode2(145, 11);
    }

    private static String decodeSlice2(final String encoded, final int start, final int len) {
        return xorDecode2(encoded.substring(start, start + len), 4977788950111362380L);
    }

    private static String xorDecode2(final String s, final long key) {
        final StringBuilder sb = new StringBuilder();
        final String variable = "";
        for (int i = 0; i < s.length(); ++i) {
            final char c1 = s.charAt(i);
            final char c2 = variable.charAt(i % variable.length());
            sb.append((char)(c1 ^ (c2 ^ (int)(key >>> 32)) ^ i));
        }
        return sb.toString();
    }

    private static String decode2(final int start, final int len) {
        return decodeSlice2("", start, len);
    }

    private static int scrambleInt2(int check) {
        check ^= 0xFFFFFF90;
        check ^= 0xC;
        check ^= 0x20;
        check ^= 0x66;
        check ^= 0x4A;
        return check;
    }

    private static void warmUp2(final int a) {
        decode3(118, 29);
        decode3(147, 7);
    }

    private static String decodeSlice3(final String encoded, final int start, final int len) {
        return xorDecode3(encoded.substring(start, start + len), 1802641089193249924L);
    }

    private static String xorDecode3(final String s, final long key) {
        final StringBuilder sb = new StringBuilder();
        final String variable = "";
        for (int i = 0; i < s.length(); ++i) {
            final char c1 = s.charAt(i);
            final char c2 = variable.charAt(i % variable.length());
            sb.append((char)(c1 ^ (c2 ^ (int)(key >>> 32)) ^ i));
        }
        return sb.toString();
    }

    private static String decode3(final int start, final int len) {
        return decodeSlice3("", start, len);
    }

    private static int scrambleInt3(int check) {
        check ^= 0xFFFFFFED;
        check ^= 0x2B01;
        check ^= 0xFFFFD49D;
        return check;
    }

    private static void warmUp3(final int a) {
        decode4(149, 30);
        decode4(179, 10);
    }

    private static String decodeSlice4(final String encoded, final int start, final int len) {
        return xorDecode4(encoded.substring(start, start + len), 2369611519542893420L);
    }

    private static String xorDecode4(final String s, final long key) {
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); ++i) {
            final int first = (int)Long.rotateLeft(key, i & 0xF);
            final int second = (int)Long.rotateLeft(key, i * 7 & 0x1F);
            final int decrypted = s.charAt(i) ^ (first ^ second) ^ i;
            sb.append((char)decrypted);
        }
        return sb.toString();
    }

    private static String decode4(final int start, final int len) {
        return decodeSlice4("", start, len);
    }

    private static int scrambleInt4(int check) {
        check ^= 0xFFFFFFA9;
        check ^= 0x2E25;
        return check;
    }

    private static void warmUp4(final int a) {
        decode5(211, 28);
        decode5(239, 12);
    }

    private static String decodeSlice5(final String encoded, final int start, final int len) {
        return xorDecode5(encoded.substring(start, start + len), -4670151912877733512L);
    }

    private static String xorDecode5(final String s, final long key) {
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); ++i) {
            final int first = (int)Long.rotateLeft(key, i & 0xF);
            final int second = (int)Long.rotateLeft(key, i * 7 & 0x1F);
            final int decrypted = s.charAt(i) ^ (first ^ second) ^ i;
            sb.append((char)decrypted);
        }
        return sb.toString();
    }

    private static String decode5(final int start, final int len) {
        return decodeSlice5("", start, len);
    }

    private static int scrambleInt5(int check) {
        check ^= 0x35;
        check ^= 0x3149;
        check ^= 0xFFFFD8C8;
        check ^= 0x1A39;
        return check;
    }

    private static void warmUp5(final int a) {
        decode6(238, 30);
        decode6(268, 8);
    }

    private static String decodeSlice6(final String encoded, final int start, final int len) {
        return xorDecode6(encoded.substring(start, start + len), -3157911222507084857L);
    }

    private static String xorDecode6(final String s, final long key) {
        final StringBuilder sb = new StringBuilder();
        int a = 1;
        int b = 1;
        for (int i = 0; i < s.length(); ++i) {
            final char c = s.charAt(i);
            final int fib = a;
            a = b;
            b = fib + a;
            sb.append((char)(c ^ fib ^ i));
        }
        return sb.toString();
    }

    private static String decode6(final int start, final int len) {
        return decodeSlice6("", start, len);
    }

    private static int scrambleInt6(int check) {
        check ^= 0xFFFFFF92;
        check ^= 0xFFFFD80E;
        check ^= 0x1575;
        return check;
    }

    private static void warmUp6(final int a) {
        decode7(239, 31);
        decode7(270, 11);
    }

    private static String decodeSlice7(final String encoded, final int start, final int len) {
        return xorDecode7(encoded.substring(start, start + len), 2061232508671192044L);
    }

    private static String xorDecode7(final String s, final long key) {
        final StringBuilder sb = new StringBuilder();
        final String variable = "";
        for (int i = 0; i < s.length(); ++i) {
            final char inputByte = s.charAt(i);
            final char keyByte = variable.charAt(i % variable.length());
            final char decrypted = (char)(inputByte ^ (keyByte * '\u001f' ^ (int)key & 0xFFFFFFFF) ^ i);
            sb.append(decrypted);
        }
        return sb.toString();
    }

    private static String decode7(final int start, final int len) {
        return decodeSlice7("", start, len);
    }

    private static int scrambleInt7(int check) {
        check ^= 0x1E;
        check ^= 0xFFFFDB32;
        check ^= 0xFFFFFFF3;
        check ^= 0x1641;
        check ^= 0x27F1;
        return check;
    }

    private static void warmUpAll(final int n) {
    }
}
