/*
 * Carries one post's title, texts, image URLs and type to addArticle; source defaults to 2.
 */
package com.milatro.youmeimu.publish.bean

data class ArticleRequest(var title:String, var detail:String,var content:String,var urls : List<String>,var type:Int,var source:Int = 2)
