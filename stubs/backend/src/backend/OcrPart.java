// The OCR tasks of the stand-in, run for real on this machine as TaskPart runs its jobs: tesseract
// (Chinese and English data) reads the text of the uploaded pictures, ImageMagick enhances and scans
// them, LibreOffice writes the docx/xlsx/pptx. Each answer has the shape the app parses
// (access.OcrTaskMgr): the text as Result.regions[].lines[].text, the pictures as base64.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

public class OcrPart implements BackendServer.Part {

    public OcrPart(BackendServer server) {
        TaskPart.RUNNERS.put("yd_ocr", job -> regions(read(job, job.input("url", "jpg"))).toString());
        TaskPart.RUNNERS.put("yd_ocrhandwriting", job -> regions(read(job, job.input("url", "jpg"))).toString());
        // Crop to the page and enhance (enhance_mode, crop_image, jpeg_quality as the app sends them).
        TaskPart.RUNNERS.put("textin_cropenhance", job -> {
            File in = job.input("imgurl", "jpg");
            List<String> cmd = new ArrayList<>(List.of("convert", in.getName(), "-auto-orient"));
            if (job.params.optInt("crop_image") == 1) cmd.addAll(List.of("-fuzz", "15%", "-trim", "+repage"));
            if (job.params.optInt("enhance_mode") > 0) cmd.addAll(List.of("-normalize", "-sharpen", "0x1"));
            cmd.addAll(List.of("-quality", String.valueOf(job.params.optInt("jpeg_quality", 90)), "enhanced.jpg"));
            job.exec(cmd.toArray(new String[0]));
            JSONObject image = new JSONObject().put("image", base64(job, "enhanced.jpg"));
            return new JSONObject().put("result", new JSONObject().put("image_list", new JSONArray().put(image))).toString();
        });
        // A scan: grey, levels stretched, sharpened.
        TaskPart.RUNNERS.put("quark_scan", job -> {
            File in = job.input("dataUrl", "jpg");
            job.exec("convert", in.getName(), "-auto-orient", "-colorspace", "Gray", "-normalize", "-sharpen", "0x1", "scan.jpg");
            JSONObject info = new JSONObject().put("ImageBase64", base64(job, "scan.jpg"));
            return new JSONObject().put("data", new JSONObject().put("ImageInfo", new JSONArray().put(info))).toString();
        });
        TaskPart.RUNNERS.put("quark_img2word", job -> typeset(job, write(job, List.of(read(job, job.input("dataUrl", "jpg"))), "docx")));
        TaskPart.RUNNERS.put("quark_img2excel", job -> typeset(job, write(job, List.of(read(job, job.input("dataUrl", "jpg"))), "xlsx")));
        // Several pictures to one document of type docx, xlsx or pptx; the result is its URL.
        TaskPart.RUNNERS.put("img2word_wps", job -> {
            JSONArray urls = job.params.optJSONArray("urls");
            if (urls == null || urls.length() == 0) throw new IOException("missing urls");
            String type = job.params.optString("type");
            List<File> pictures = new ArrayList<>();
            for (int i = 0; i < urls.length(); i++) {
                File f = new File(job.dir, "in" + i + ".jpg");
                Files.write(f.toPath(), TaskPart.fetch(urls.getString(i)));
                pictures.add(f);
            }
            if ("pptx".equals(type)) {
                // One slide per picture: the pictures as PDF pages, imported by LibreOffice Impress.
                List<String> cmd = new ArrayList<>(List.of("convert"));
                for (File f : pictures) cmd.add(f.getName());
                cmd.add("pages.pdf");
                job.exec(cmd.toArray(new String[0]));
                return job.publish(job.soffice(new File(job.dir, "pages.pdf"), "impress_pdf_import", "pptx", "pptx"));
            }
            if (!"docx".equals(type) && !"xlsx".equals(type)) throw new IOException("type " + type);
            List<String> texts = new ArrayList<>();
            for (File f : pictures) texts.add(read(job, f));
            return job.publish(write(job, texts, type));
        });
    }

    @Override
    public JSONObject route(String path, Map<String, String> p, BackendServer.User user) {
        return null;
    }

    /** The text of a picture, by tesseract. */
    static String read(TaskPart.Job job, File picture) throws Exception {
        String base = picture.getName().replaceAll("\\.[^.]*$", "") + "-text";
        job.exec("tesseract", picture.getName(), base, "-l", "chi_sim+eng");
        return new String(Files.readAllBytes(new File(job.dir, base + ".txt").toPath()), StandardCharsets.UTF_8);
    }

    /** Paragraphs (split at blank lines) as regions, their lines as lines. */
    static JSONObject regions(String text) throws Exception {
        JSONArray regions = new JSONArray();
        for (String paragraph : text.split("\\n\\s*\\n")) {
            JSONArray lines = new JSONArray();
            for (String line : paragraph.split("\\n")) {
                if (!line.trim().isEmpty()) lines.put(new JSONObject().put("text", line.trim()));
            }
            if (lines.length() > 0) regions.put(new JSONObject().put("lines", lines));
        }
        return new JSONObject().put("Result", new JSONObject().put("regions", regions));
    }

    /** The texts as a docx (one paragraph per line) or an xlsx (a row per line, cells at wide gaps). */
    static File write(TaskPart.Job job, List<String> texts, String type) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (String text : texts) {
            for (String line : text.split("\\n")) {
                if (line.trim().isEmpty()) continue;
                if ("xlsx".equals(type)) {
                    List<String> cells = new ArrayList<>();
                    for (String cell : line.trim().split("\\s{2,}|\\t")) cells.add("\"" + cell.replace("\"", "\"\"") + "\"");
                    sb.append(String.join(",", cells));
                } else {
                    sb.append(line.trim());
                }
                sb.append('\n');
            }
        }
        boolean sheet = "xlsx".equals(type);
        File in = new File(job.dir, sheet ? "text.csv" : "text.txt");
        Files.write(in.toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
        return sheet ? job.soffice(in, "CSV:44,34,76,1", "xlsx:Calc MS Excel 2007 XML", "xlsx")
                : job.soffice(in, "Text (encoded):UTF8,LF,,,", "docx:MS Word 2007 XML", "docx");
    }

    static String typeset(TaskPart.Job job, File file) throws Exception {
        JSONObject info = new JSONObject().put("FileBase64", Base64.getEncoder().encodeToString(Files.readAllBytes(file.toPath())));
        return new JSONObject().put("data", new JSONObject().put("TypesetInfo", new JSONArray().put(info))).toString();
    }

    static String base64(TaskPart.Job job, String name) throws IOException {
        return Base64.getEncoder().encodeToString(Files.readAllBytes(new File(job.dir, name).toPath()));
    }
}
