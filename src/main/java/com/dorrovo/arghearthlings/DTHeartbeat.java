/*
 * Sends an asynchronous HTTP POST to url, with query parameters from params and a body from
 * bodyParams, both formatted by DTHeartbeatRequest. The request carries a no-cache header, a 30
 * second timeout and a User-Agent built from the build number and the platform. The response, a
 * failure or a cancellation is only logged. url and any parameters must be set before send, which
 * reads them at call time.
 */
package com.dorrovo.arghearthlings;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;

import java.util.HashMap;
import java.util.Map;

public class DTHeartbeat {

    private static final AELogger LOGGER = new AELogger(DTHeartbeat.class);



    String url;
    String version = null;
    int build = 0;

    /**
     * The maps are final and reused across sends; adding an existing name replaces its value.
     */
    final Map<String, String> params = new HashMap<String, String>();
    final Map<String, String> bodyParams = new HashMap<String, String>();

    void addBodyParamNamed(String name, String value) {
        bodyParams.put(name, value);
    }

    void addParamNamed(String name, String value) {
        params.put(name, value);
    }

    public void send() {
        DTHeartbeatRequest hbr = new DTHeartbeatRequest(url, params, bodyParams);

        Net.HttpRequest httpRequest = new Net.HttpRequest();
        httpRequest.setMethod(Net.HttpMethods.POST);

        httpRequest.setUrl(hbr.formatUrl());
        httpRequest.setContent(hbr.formatBody());
        httpRequest.setTimeOut(30 * 1000);

        httpRequest.setHeader("Cache-Control", "no-cache, no-store, must-revalidate");

        String appname = "ArghEarthlings/" + build;
        String deviceModel = DTDevice.deviceModelId().replaceAll(" ", "");
        String deviceVersion = DTDevice.currentDevice().systemVersion();
        String deviceArch = System.getProperty("os.arch", "unknown");
        String deviceUA = System.getProperty("http.agent", "");

        // When http.agent is set it replaces the model part, otherwise the agent reads
        // "ArghEarthlings/12; <os name>/<os version>; <arch>" for build 12.
        String deviceString = "".equals(deviceUA) ? deviceModel + "/" + deviceVersion + "; " + deviceArch : deviceUA;
        String deviceAgent = appname + "; " + deviceString;
        httpRequest.setHeader("User-Agent", deviceAgent);

        Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {

            @Override
            public void cancelled() {
                LOGGER.debug("Cancelled HTTP request.");
            }

            @Override
            public void failed(Throwable t) {
                LOGGER.debug("HTTP request failed.");
                LOGGER.error(t.getMessage());
            }

            @Override
            public void handleHttpResponse(final Net.HttpResponse httpResponse) {
                // Decodes the body bytes with the platform default charset.
                final String reply = new String(httpResponse.getResult());
                LOGGER.info(reply);
            }

        });


    }



}
