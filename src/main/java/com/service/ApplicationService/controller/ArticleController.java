/*
 * Exposes the item queries of ArticleService as four GET endpoints, each answering with status 200
 * and the service result as JSON. Paging uses the required offset and size query parameters, and
 * Spring rejects a request with 400 before reaching the service when one is missing or not a
 * number.
 */
package com.service.ApplicationService.controller;

import com.service.ApplicationService.model.EcomItem;
import com.service.ApplicationService.service.ArticleService;

import java.util.List;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class ArticleController {

    private final ArticleService articleService;

    public ArticleController(ArticleService articleService) {
        this.articleService = articleService;
    }

    @GetMapping("/articles")
    public ResponseEntity<List<EcomItem>> findArticles(@RequestParam("offset") int offset, @RequestParam("size") int size){
        List<EcomItem> articles = articleService.getArticles(offset, size);
        return ResponseEntity.ok(articles);
    }

    @GetMapping("/article/{no}")
    public ResponseEntity<EcomItem> findArticleByNo(@PathVariable("no") String no){
        // ResponseEntity.ok with a null article still gives 200 with an empty body, which is what
        // ArticleControllerTest expects for an unknown number.
        EcomItem article = articleService.findArticleByNo(no);
        return ResponseEntity.ok(article);
    }

    @GetMapping("/articles/category/{category}")
    public ResponseEntity<List<EcomItem>> findArticlesByCategory(@PathVariable("category") String category, @RequestParam("offset") int offset, @RequestParam("size") int size){
        // The path value comes last here, after offset and size, unlike in the URL.
        List<EcomItem> articles = articleService.findArticleByCategorie(offset, size, category);
        return ResponseEntity.ok(articles);
    }

    @GetMapping("/articles/manufacturer/{manufacturer}")
    public ResponseEntity<List<EcomItem>> findArticlesByManufacturer(@PathVariable("manufacturer") String manufacturer, @RequestParam("offset") int offset, @RequestParam("size") int size){
        List<EcomItem> articles = articleService.findArticleByManufacture(offset, size, manufacturer);
        return ResponseEntity.ok(articles);
    }
}
