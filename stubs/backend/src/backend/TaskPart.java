// The task API of the stand-in: /user/RequestTask starts a task, /user/QueryTask answers "" while it
// runs, "-1" when it failed and else the URL of its result document {"result": ...}, which the app
// downloads (app.account.ResolvedUrlCallback). Also the upload signatures (/file/TmpUploadSign,
// /user/OSSUploadSign) for the object store stand-in (OssStore) that the inputs are uploaded to.
// Tasks run for real on this machine, one at a time: LibreOffice headless converts office files to
// PDF and PDF to docx/pptx, poppler-utils turns PDF pages into images and reads PDF text. PDF to xlsx
// has no served converter: a plain stand-in writes the PDF's text lines into a one-sheet xlsx.
// Other areas add their task types to RUNNERS (e.g. from their own part's constructor).
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskPart implements BackendServer.Part {

    /** Does one task type: reads the job's inputs and params, returns the value of "result". */
    public interface Runner {
        Object run(Job job) throws Exception;
    }

    /** The task types by their tasktype name. */
    public static final Map<String, Runner> RUNNERS = new ConcurrentHashMap<>();

    /** One task: its type, its params as the app sent them, a work folder, and its outcome. */
    public static class Job {
        public final String id;
        public final String type;
        public final JSONObject params;
        public final File dir;
        final BackendServer server;
        /** The URL of the result document once done; "-1" once failed; null while running. */
        volatile String outcome;
        public volatile String error;

        Job(String id, String type, JSONObject params, BackendServer server) throws IOException {
            this.id = id;
            this.type = type;
            this.params = params;
            this.server = server;
            this.dir = Files.createTempDirectory("task" + id + "-").toFile();
        }

        /** Fetches the file at the URL in params[key] into the work folder as in.<ext>. */
        public File input(String key, String ext) throws IOException {
            String url = params.optString(key);
            if (url.isEmpty()) throw new IOException("missing " + key);
            File f = new File(dir, "in." + ext);
            Files.write(f.toPath(), fetch(url));
            return f;
        }

        /** Serves the file at server.getFileUrl and returns that URL. */
        public String publish(File f) throws IOException {
            String name = "task" + id + "/" + f.getName();
            server.files.put(name, Files.readAllBytes(f.toPath()));
            return server.getFileUrl(name);
        }

        /** Runs a command in the work folder; an exit other than 0 fails the task. */
        public void exec(String... cmd) throws Exception {
            Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true)
                    .redirectOutput(new File(dir, "log.txt")).start();
            if (!p.waitFor(180, TimeUnit.SECONDS)) {
                p.destroyForcibly();
                throw new IOException(cmd[0] + " timed out");
            }
            if (p.exitValue() != 0) throw new IOException(cmd[0] + " exit " + p.exitValue());
        }

        /** The one output file of the extension in folder out, or an error when there is none. */
        public File output(String ext) throws IOException {
            File[] found = new File(dir, "out").listFiles((d, n) -> n.endsWith("." + ext));
            if (found == null || found.length == 0) throw new IOException("no " + ext + " made");
            return found[0];
        }

        /** LibreOffice headless: converts in with the given --convert-to target into folder out. */
        public File soffice(File in, String infilter, String convertTo, String ext) throws Exception {
            List<String> cmd = new ArrayList<>(Arrays.asList("soffice",
                    "-env:UserInstallation=" + PROFILE.toURI(), "--headless", "--norestore"));
            if (infilter != null) cmd.add("--infilter=" + infilter);
            cmd.addAll(Arrays.asList("--convert-to", convertTo, "--outdir", "out", in.getName()));
            exec(cmd.toArray(new String[0]));
            return output(ext);
        }
    }

    /** The LibreOffice profile of this run (tasks run one at a time, so one profile serves). */
    static final File PROFILE = new File(System.getProperty("java.io.tmpdir"), "standin-lo-" + ProcessHandle.current().pid());
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "standin-tasks");
        t.setDaemon(true);
        return t;
    });
    private static final AtomicInteger nextId = new AtomicInteger(1);

    private final BackendServer server;
    /** Every task asked for, by id, with the params that reached it. */
    public final Map<String, Job> tasks = new ConcurrentHashMap<>();

    public TaskPart(BackendServer server) {
        this.server = server;
        try {
            JSONObject oss = OssStore.get().config();
            server.cloudConfig.put("oss", oss);
            server.cloudConfig.put("uploadoss", oss);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public JSONObject route(String path, Map<String, String> p, BackendServer.User user) throws Exception {
        switch (path) {
            case "/user/RequestTask": {
                String type = p.get("tasktype");
                Runner runner = type == null ? null : RUNNERS.get(type);
                if (runner == null) return BackendServer.error(BackendServer.ERR, "不支持的任务");
                JSONObject params = new JSONObject(p.get("taskparams") == null ? "{}" : p.get("taskparams"));
                Job job = new Job(String.valueOf(nextId.getAndIncrement()), type, params, server);
                tasks.put(job.id, job);
                WORKER.execute(() -> run(job, runner));
                // The app reads "data" as a string: the task id.
                return reply(job.id);
            }
            case "/user/QueryTask": {
                Job job = tasks.get(String.valueOf(p.get("taskid")));
                if (job == null || !job.type.equals(p.get("tasktype")))
                    return BackendServer.error(BackendServer.ERR, "任务不存在");
                return reply(job.outcome == null ? "" : job.outcome);
            }
            case "/file/TmpUploadSign":
            case "/user/OSSUploadSign": {
                String content = p.get("signcontent");
                if (content == null || content.isEmpty()) return BackendServer.error(BackendServer.ERR, "缺少签名内容");
                JSONObject o = new JSONObject();
                o.put("signature", OssStore.get().sign(content));
                return BackendServer.encrypted(o);
            }
            default:
                return null;
        }
    }

    private static JSONObject reply(String data) throws Exception {
        JSONObject o = new JSONObject();
        o.put("code", BackendServer.OK);
        o.put("msg", "");
        o.put("data", data);
        return o;
    }

    private void run(Job job, Runner runner) {
        try {
            Object result = runner.run(job);
            JSONObject doc = new JSONObject();
            doc.put("result", result);
            File f = new File(job.dir, "result.json");
            Files.write(f.toPath(), doc.toString().getBytes(StandardCharsets.UTF_8));
            job.outcome = job.publish(f);
        } catch (Throwable e) {
            job.error = String.valueOf(e);
            job.outcome = "-1";
        }
    }

    /** GETs a URL (the object store or a served file). */
    static byte[] fetch(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (c.getResponseCode() != 200) throw new IOException("GET " + url + ": " + c.getResponseCode());
            try (InputStream in = c.getInputStream()) {
                return in.readAllBytes();
            }
        } finally {
            c.disconnect();
        }
    }

    // ---- the conversion tasks ----

    static {
        // Office to PDF (url, from, to; pwd is passed on but LibreOffice's command line can't open a
        // protected file, so such a task fails).
        RUNNERS.put("oo_doc2pdf", job -> job.publish(toPdf(job, job.input("url", ext(job, "from")), null)));
        // Office to PDF with the settings of the conversion dialog: userpassword encrypts the PDF,
        // watermark is printed on its pages.
        RUNNERS.put("doc2pdf2", job -> {
            JSONObject data = new JSONObject();
            String pwd = job.params.optString("userpassword");
            if (!pwd.isEmpty()) {
                data.put("EncryptFile", filterValue("boolean", "true"));
                data.put("DocumentOpenPassword", filterValue("string", pwd));
            }
            String mark = job.params.optString("watermark");
            if (!mark.isEmpty()) data.put("Watermark", filterValue("string", mark));
            return job.publish(toPdf(job, job.input("url", ext(job, "from")), data));
        });
        // PDF to docx / pptx (LibreOffice's PDF import) or xlsx (stand-in); pwd opens a protected PDF.
        RUNNERS.put("pdf2doc", job -> {
            File pdf = openPdf(job, job.input("url", "pdf"), job.params.optString("pwd"));
            String type = job.params.optString("type");
            switch (type) {
                case "docx":
                    return job.publish(job.soffice(pdf, "writer_pdf_import", "docx:MS Word 2007 XML", "docx"));
                case "pptx":
                    return job.publish(job.soffice(pdf, "impress_pdf_import", "pptx", "pptx"));
                case "xlsx":
                    return job.publish(pdfTextToXlsx(job, pdf));
                default:
                    throw new IOException("type " + type);
            }
        });
        // Document (or PDF) pages to PNG images (url, type; password opens a protected PDF); the
        // result is the array of image URLs.
        RUNNERS.put("doc2pic", job -> {
            String type = ext(job, "type");
            File in = job.input("url", type);
            File pdf = "pdf".equals(type) ? openPdf(job, in, job.params.optString("password")) : toPdf(job, in, null);
            job.exec("pdftoppm", "-png", "-r", "60", pdf.getAbsolutePath(), "page");
            File[] pages = job.dir.listFiles((d, n) -> n.startsWith("page") && n.endsWith(".png"));
            if (pages == null || pages.length == 0) throw new IOException("no pages");
            Arrays.sort(pages);
            JSONArray urls = new JSONArray();
            for (File page : pages) urls.put(job.publish(page));
            return urls;
        });
    }

    private static String ext(Job job, String key) throws IOException {
        String ext = job.params.optString(key).toLowerCase();
        if (!ext.matches("[a-z0-9]{1,5}")) throw new IOException("bad " + key);
        return ext;
    }

    private static JSONObject filterValue(String type, String value) throws Exception {
        JSONObject o = new JSONObject();
        o.put("type", type);
        o.put("value", value);
        return o;
    }

    /** The PDF export filter for the kind of the input. */
    private static File toPdf(Job job, File in, JSONObject filterData) throws Exception {
        String ext = in.getName().substring(in.getName().lastIndexOf('.') + 1);
        String filter = ext.matches("xlsx?|csv|et|ods") ? "calc_pdf_Export"
                : ext.matches("pptx?|dps|odp") ? "impress_pdf_Export" : "writer_pdf_Export";
        String target = "pdf:" + filter + (filterData == null || filterData.length() == 0 ? "" : ":" + filterData);
        return job.soffice(in, null, target, "pdf");
    }

    /** A PDF that LibreOffice can import: a protected one is first written out open with poppler. */
    private static File openPdf(Job job, File pdf, String pwd) throws Exception {
        if (pwd == null || pwd.isEmpty()) return pdf;
        job.exec("pdftocairo", "-pdf", "-upw", pwd, pdf.getName(), "open.pdf");
        return new File(job.dir, "open.pdf");
    }

    /** Stand-in for PDF to Excel: each text line of the PDF becomes a row of one sheet. */
    private static File pdfTextToXlsx(Job job, File pdf) throws Exception {
        job.exec("pdftotext", "-layout", pdf.getName(), "text.txt");
        String text = new String(Files.readAllBytes(new File(job.dir, "text.txt").toPath()), StandardCharsets.UTF_8);
        List<String> rows = new ArrayList<>();
        for (String line : text.split("\n")) if (!line.trim().isEmpty()) rows.add(line.trim());
        File out = new File(job.dir, "out.xlsx");
        Files.write(out.toPath(), OfficeFiles.xlsx(rows.toArray(new String[0])));
        return out;
    }
}
