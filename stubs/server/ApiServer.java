package server;

import com.alibaba.fastjson.JSONObject;

import fi.iki.elonen.NanoHTTPD;

import java.io.*;
import java.nio.file.*;
import java.util.*;

//! 替身: API 服务器, 在 127.0.0.1 上, 存一个用户的资料
public class ApiServer extends NanoHTTPD {
    public JSONObject profile;
    byte[] image;

    public ApiServer() throws IOException {
        super("127.0.0.1", 0);
        start();
        System.setProperty("api.host", "http://127.0.0.1:" + getListeningPort());
    }

    @Override
    public Response serve(IHTTPSession session) {
        String path = session.getUri();
        Map<String, String> files = new HashMap<>();
        JSONObject answer = new JSONObject();
        try {
            session.parseBody(files);
            Map<String, String> params = session.getParms();
            boolean known = profile != null && profile.getString("user_id").equals(params.get("user_id"));
            if (path.startsWith("/image/")) return newFixedLengthResponse(Response.Status.OK, "image/jpeg", new ByteArrayInputStream(image), image.length);
            if (path.endsWith("/myInfo") && profile != null) {
                answer.put("data", profile);
            } else if (path.endsWith("/updateUser") && known) {
                profile.putAll(params);
            } else if (path.endsWith("/changUserHead") && known) {
                image = Files.readAllBytes(Paths.get(files.get("image")));
                answer.put("data", System.getProperty("api.host") + "/image/" + System.nanoTime());
                profile.put("head", answer.get("data"));
            } else if (path.endsWith("/updateUserInfo")) {
                profile.put("icon_url", params.get("icon_url"));
            } else {
                answer.put("msg", "refused");
            }
        } catch (Exception e) {
            answer.put("msg", e.toString());
        }
        answer.put("success", !answer.containsKey("msg"));
        return newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8", answer.toJSONString());
    }
}
