// Part of the backend stand-in (see StubBackend): stands in for the content store's media host
// (tune previews and cover images that the catalog URLs name, under /media/). The files are
// placeholders made in code: one second of silent WAV audio, or a small one-colour PNG, for the
// media URLs that the data names.
package com.vallevel.stub.backend;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import javax.imageio.ImageIO;

final class Media {

    private Media() {
    }

    /** GET /media/... : the file that the data names. */
    static Reply serve(Call call) {
        return file(call, call.var("**"));
    }

    /** GET media/{asset}/preview/ of the store, asset "kind:id": the preview the data names for that tune. */
    static Reply preview(Call call) {
        String asset = call.var("asset");
        return file(call, "preview/" + asset.substring(asset.indexOf(':') + 1) + ".wav");
    }

    /**
     * For a file under /media/ that the data names (the preview or image of a tune, chart, banner
     * or other item it holds), an image for .png/.jpg names, else the preview audio; 404 for any
     * other.
     */
    private static Reply file(Call call, String name) {
        if (!StubBackend.GSON.toJson(call.backend.data()).contains("\"" + call.backend.host() + "/media/" + name + "\"")) {
            return Reply.error(404, "not_found", null, "Not found", "No media at " + name + ".");
        }
        String lower = name.toLowerCase();
        if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return Reply.file("image/png", image(name));
        }
        return Reply.file("audio/wav", silence());
    }

    /** 96x96 PNG in a colour taken from the name, so that different items look different. */
    private static byte[] image(String name) {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        float hue = (name.hashCode() & 0xffff) / 65536f;
        int rgb = Color.HSBtoRGB(hue, 0.45f, 0.85f);
        for (int y = 0; y < 96; y++) {
            for (int x = 0; x < 96; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** One second of silence: 8 kHz, 8-bit, mono PCM in a WAV container. */
    private static byte[] silence() {
        int samples = 8000;
        ByteBuffer wav = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + samples).put("WAVE".getBytes());
        wav.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8);
        wav.put("data".getBytes()).putInt(samples);
        byte[] data = new byte[samples];
        Arrays.fill(data, (byte) 0x80);
        wav.put(data);
        return wav.array();
    }
}
