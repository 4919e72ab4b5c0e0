{"bookname":"三国演义","author":"罗贯中","chapterList":["第一回 宴桃园豪杰三结义 斩黄巾英雄首立功","第二回 张翼德怒鞭督邮 何国舅谋诛宦竖"],"chapterPaths":["1.txt","2.txt"],"code":"GBK"}
