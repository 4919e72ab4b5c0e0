// Stand-in paths of the e-book store: categories, the paged book list, one book's details (covers and chapter texts are the server's files under ebook/).
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static stubserver.StubServer.map;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;
import static stubserver.StubServer.str;

class EBooks {
    static final int PAGE_SIZE = 6;

    static void install(StubServer s) {
        s.on("getEBookTypeList.html", (p, f, u) -> ok(map("types", s.list("ebookTypes"))));
        s.on("getEBookList.html", (p, f, u) -> {
            String type = p.get("tCode");
            List<Object> books = new ArrayList<>();
            for (JsonObject book : page(s.where("ebooks", b -> type == null || type.equals(str(b, "typeCode"))), p.get("page"), PAGE_SIZE)) {
                books.add(map("id", str(book, "id"), "name", str(book, "name"), "backImg", str(book, "backImg")));
            }
            return ok(map("ebooks", books));
        });
        // an unknown id answers an empty data, which the app shows as 服务器异常
        s.on("EBookDetail.html", (p, f, u) -> {
            JsonObject book = s.find("ebooks", "id", p.get("ebookId"));
            return ok(book == null ? new HashMap<>() : map("ebook", book));
        });
    }
}
