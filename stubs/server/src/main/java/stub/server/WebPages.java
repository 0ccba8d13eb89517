// Stands in for the web pages the apps open in a browser: the platform's redirector
// (/redirector?url=<page key>), ma1's scratch landing page (/scratch/?a_install_id=..), the member
// site (/eyecity-web/..., ma2's /web/mypage and /web/members/...) and the other pages that the seed,
// ma1's settings and ma2 link to (benefits, news, items, shops, stamp cards, events, the store, maps,
// ma2's other /web/ pages such as the company, privacy or FAQ page). Each answers a small HTML page
// naming the page (the scratch page its install id); the member site greets the member whose app_token
// (sent through the cipher) is valid and asks anyone else to log in.
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.List;
import java.util.Map;

final class WebPages implements HttpHandler {

    private final MemberApi members;

    WebPages(MemberApi members) {
        this.members = members;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, List<String>> f = StubServer.form(ex);
        String title;
        if (path.startsWith("/redirector")) {
            title = "page " + StubServer.field(f, "url");
        } else if (path.startsWith("/scratch")) {
            title = "scratch for " + StubServer.field(f, "a_install_id");
        } else if (!path.startsWith("/eyecity-web/") && !path.startsWith("/web/mypage")
                && !path.startsWith("/web/members/")) {
            title = "page " + ex.getRequestURI();
        } else {
            String name = members.memberName(Cipher.decrypt(StubServer.field(f, "app_token")));
            title = path + (name == null ? ": please log in" : ": " + name);
        }
        StubServer.log(ex.getRequestMethod() + " " + path + " -> page");
        title = title.replace("&", "&amp;").replace("<", "&lt;");
        StubServer.send(ex, 200, "text/html", "<html><head><title>" + title + "</title></head><body><h1>"
                + title + "</h1></body></html>");
    }
}
