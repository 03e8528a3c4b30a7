/*
 * Keeps a local favorites record for articles through DBUtils. collect saves the article,
 * uncollect finds the stored row by its aid and deletes it, and isCollected reports whether such a
 * row exists. collect and uncollect ignore a null article.
 */
package cn.com.calrizo.bride.extra;

import android.content.Context;

import cn.com.calrizo.bride.entity.Article;
import cn.com.calrizo.bride.util.DBUtils;

import net.tsz.afinal.FinalDb;

public class ArticleService {

	private Context context;
	private FinalDb fd;
	private DBUtils db;
	public ArticleService(Context context) {
		this.context = context;
		fd = FinalDb.create(context);
		db = new DBUtils(context);
	}
	
	public void collect(Article article){
		if(article != null){
			db.save(article);
		}
	}
    
    public void uncollect(Article article){
    	if(article != null){
    		Article collectedArticle = db.findBy("aid", article.getAid(), Article.class);
    		if(collectedArticle != null){
    			db.delete(collectedArticle);
    		}
    	}
    }
    
    public boolean isCollected(Article article){
    	Article collectedArticle = db.findBy("aid", article.getAid(), Article.class);
		return collectedArticle != null;
    }
}
