/*
 * Checks the article endpoints end to end against the stub server that StubbedErpTest starts,
 * reading the JSON bodies with JsonPath. The expected numbers, variants, pictures and attributes
 * come from the stub's .jsonl data, so editing those files changes these results. Every test only
 * sends GET requests, so their order does not matter.
 */
package com.service.ApplicationService;

import static org.assertj.core.api.Assertions.assertThat;

import com.jayway.jsonpath.JsonPath;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

class ArticleControllerTest extends StubbedErpTest {

    @Test
    void findArticlesWithTheirPictures() {
        String body = get("/articles?offset=0&size=10").getBody();
        assertThat(JsonPath.<List<String>>read(body, "$[*].no")).containsExactly("1000", "1001", "1002");
        assertThat(JsonPath.<List<String>>read(body, "$[*].picture.contentType")).containsExactly("image/jpeg", "image/jpeg", "image/png");
    }

    @Test
    void findArticleByNoWithItsVariants() {
        String body = get("/article/1000").getBody();
        assertThat(JsonPath.<Integer>read(body, "$.picture.width")).isEqualTo(600);
        assertThat(JsonPath.<List<String>>read(body, "$.variants[*].code")).containsExactly("75 CL", "150 CL");
    }

    @Test
    void unknownArticleGivesAnEmptyBody() {
        ResponseEntity<String> article = get("/article/9999");
        assertThat(article.getStatusCode()).isEqualTo(HttpStatus.OK);
        assertThat(article.getBody()).isNull();
    }

    @Test
    void findArticlesByCategory() {
        assertThat(JsonPath.<List<String>>read(get("/articles/category/WINE?offset=0&size=10").getBody(), "$[*].no")).containsExactly("1000", "1001");
        // ArticleComponent returns null for an empty "value" array, yet this endpoint still
        // answers "[]" for a category with no items.
        assertThat(get("/articles/category/BEER?offset=0&size=10").getBody()).isEqualTo("[]");
    }

    @Test
    void findArticlesByManufacturer() {
        assertThat(JsonPath.<List<String>>read(get("/articles/manufacturer/DISTILLERY?offset=0&size=10").getBody(), "$[*].no")).containsExactly("1001", "1002");
    }

    @Test
    void itemWithoutVariantGetsADefaultVariantInListsButNotByNumber() {
        // With size=1 only the first DISTILLERY item, 1001, is returned, and it has no variants of
        // its own.
        String body = get("/articles/manufacturer/DISTILLERY?offset=0&size=1").getBody();
        assertThat(JsonPath.<Integer>read(body, "$[0].variants.length()")).isEqualTo(1);
        // containsAllEntriesOf ignores further keys such as listItemAttributes, so only these six
        // values are pinned.
        assertThat(JsonPath.<Map<String, Object>>read(body, "$[0].variants[0]")).containsAllEntriesOf(Map.of(
                "item_No", "1001", "code", "default", "unitPriceHT", 25.0, "vatrate", 20.0, "unitPriceTTC", 30.0, "percentAlcoholLabel", "12% vol"));
        assertThat(JsonPath.<Object>read(get("/article/1001").getBody(), "$.variants")).isNull();
    }

    @Test
    void attributesComeGroupedByType() {
        String body = get("/article/1000").getBody();
        assertThat(JsonPath.<Map<String, List<String>>>read(body, "$.variants[0].listItemAttributes"))
                .isEqualTo(Map.of("Colour", List.of("Red"), "Grape", List.of("Merlot", "Syrah")));
        // With no attribute rows the map stays null rather than empty.
        assertThat(JsonPath.<Object>read(get("/article/1002").getBody(), "$.variants[0].listItemAttributes")).isNull();
    }

    @Test
    void offsetAndSizeGivePages() {
        assertThat(JsonPath.<List<String>>read(get("/articles?offset=0&size=2").getBody(), "$[*].no")).containsExactly("1000", "1001");
        // offset=2 skips two of the three items, so only 1002 is left even though size allows two.
        assertThat(JsonPath.<List<String>>read(get("/articles?offset=2&size=2").getBody(), "$[*].no")).containsExactly("1002");
    }
}
