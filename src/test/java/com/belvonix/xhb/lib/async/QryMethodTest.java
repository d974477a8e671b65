package com.belvonix.xhb.lib.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.apache.http.message.BasicHeader;
import org.junit.After;
import org.junit.Test;

import java.util.Collections;
import java.util.Hashtable;

/** How a QryMethod builds its URL, its parameters and its JSON form. */
public class QryMethodTest {

    @After
    public void resetBase() {
        QryMethod.BASE_URl = "";
    }

    private static Hashtable<String, String> params(String... keyValues) {
        Hashtable<String, String> params = new Hashtable<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        return params;
    }

    @Test
    public void urlIsMockThenAbsoluteThenBasePlusRelative() {
        QryMethod.BASE_URl = "http://api.example/v1/";
        QryMethod mtd = new QryMethod();
        mtd.url = "/users//5";
        assertEquals("http://api.example/v1/users/5", mtd.getUrl());
        mtd.isLoadBaseUrl = false;
        mtd.url = "http://other.example//a";
        assertEquals("http://other.example/a", mtd.getUrl());
        mtd.urlAbsolute = "http://abs.example//b";
        assertEquals("http://abs.example//b", mtd.getUrl());
        mtd.useMock = true;
        mtd.urlLocalMock = "file:///mock.json";
        assertEquals("file:///mock.json", mtd.getUrl());
    }

    @Test
    public void paramsUrlLeavesOutSignKeysAndEmptyValues() {
        QryMethod mtd = new QryMethod();
        mtd.urlAbsolute = "http://api.example/list";
        mtd.params = params("q", "a b", "sign", "s1", "time", "1", "empty", "");
        assertEquals("http://api.example/list?q=a+b", mtd.getParamsUrl());

        mtd.isRestFul = true;
        mtd.params = params("id", "5", "device_id", "d1");
        assertEquals("http://api.example/list/5", mtd.getParamsUrl());
        // The logged form keeps the sign keys.
        assertTrue(mtd.appendParaToUrlDebug(mtd.getUrl()).contains("/d1"));
    }

    @Test
    public void addParamsCopiesKnownKeysOnlyAndClearParamsEmptiesThem() {
        QryMethod mtd = new QryMethod();
        mtd.params = params("a", "1", "b", "2");
        mtd.addParams(params("a", "9", "new", "x"), false);
        assertEquals(params("a", "9", "b", "2"), mtd.params);
        mtd.addParams(params("b", "7"), true);
        assertEquals(params("a", "", "b", "7"), mtd.params);
        mtd.clearParams();
        assertEquals(params("a", "", "b", ""), mtd.params);
    }

    @Test
    public void jsonRoundTrip() {
        QryMethod mtd = new QryMethod();
        mtd.name = "1001";
        mtd.httpMethod = QryMethod.HTTP_METHOD_POST;
        mtd.url = "/readings";
        mtd.params = params("day", "2026-12-13");
        mtd.addHeaders(Collections.singletonList(new BasicHeader("token", "t1")));

        QryMethod back = QryMethod.fromJson(QryMethod.toJson(mtd));
        assertEquals("1001", back.name);
        assertEquals(QryMethod.HTTP_METHOD_POST, back.httpMethod);
        assertEquals(mtd.getParamsUrl(), back.getParamsUrl());
        assertEquals("t1", back.headers.get(0).getValue());
    }
}
