/*
 * Describes a custom icon font to Iconify: it names the GSIcon.ttf asset and offers every
 * GSIconEnum constant as one of its icons. Each constant pairs a key with a code point from the
 * Unicode private use area starting at U+E800. Iconify looks an icon up by key and draws the glyph
 * at that code point in the font. A key is the constant's name with underscores turned into
 * hyphens, so renaming a constant changes the key that any layout or code using it must give.
 */
package com.quanozo.gsgpay.widget.Icon;

import com.joanzapata.iconify.Icon;
import com.joanzapata.iconify.IconFontDescriptor;

public class GSIcon implements IconFontDescriptor {
    @Override
    public String ttfFileName() {
        return "GSIcon.ttf";
    }

    @Override
    public Icon[] characters() {
        // values() builds a new array on each call, holding all constants in declaration order.
        return GSIconEnum.values();
    }

    /**
     * Constants are not listed in code point order. A new entry needs a code point that GSIcon.ttf
     * defines, and a name that no other constant uses, so its key is unique.
     */
    public enum GSIconEnum implements Icon {

        zaixiangouwu('\ue834'),
        x('\ue800'),
        shezhimima('\ue814'),
        xinxi('\ue828'),
        zanting('\ue801'),
        mima('\ue815'),

        listbtnorangeplayselect2x('\ue829'),
        qianbao2('\ue802'),
        jiankangyuyiliao('\ue816'),
        saoma('\ue82a'),
        dianhuacopy('\ue803'),
        yuyin('\ue817'),
        iconqyxx('\ue804'),
        shaixuan('\ue805'),
        dianhua('\ue806'),
        zhifumima1('\ue807'),
        jiadian('\ue808'),
        shuaxin('\ue809'),
        ttpodicon('\ue80c'),
        canyin('\ue80d'),
        tongxinghuzhutubiao01('\ue810'),
        iconsaomamaidan('\ue811'),
        fanhui('\ue812'),
        dianying('\ue813'),
        duanxin('\ue827'),
        chuzhiqia('\ue826'),
        jianshen('\ue825'),
        luyin('\ue824'),
        zaocan('\ue823'),
        mendian('\ue822'),
        gouwuche2('\ue821'),
        duanxin1('\ue820'),
        dianhua1('\ue81f'),
        mima0('\ue81e'),
        mima1('\ue81d'),
        tiyuchangguan('\ue81c'),
        xingming('\ue81b'),


        iconfontclosesmall('\ue81a'),
        chazhao('\ue819'),
        qiaquan('\ue818'),

        fankui('\ue82b'),
        jinkouniunai('\ue82c'),
        qianbao1('\ue841'),
        shangpinsousuo('\ue842'),
        gouwuche('\ue844'),

        iconfontzhifumimazhongzhi('\ue82e'),
        wode('\ue845'),
        yinlian('\ue82F'),
        baoxian('\ue830'),
        next('\ue831'),
        tanyuanjiaoyi('\ue849'),
        huigongdai('\ue84B'),


        meishicanyin('\ue835'),
        tehuichexian('\ue836'),
        jiankangyiliao('\ue837'),
        wodezichan('\ue84c'),
        dianyingpiao('\ue838'),
        yundongchangguan('\ue839'),
        jianshenzhongxin('\ue83a'),
        zaocannai('\ue83b'),
        huigongqianbao('\ue84D'),
        youhuiquan('\ue84E'),
        jiaoyupeixun('\ue84F'),
        fang('\ue850'),
        che('\ue851'),
        jiao('\ue852'),
        yi('\ue853'),
        hun('\ue854'),
        cbi('\ue855'),
        tanyuan('\ue856'),
        renminbi('\ue857'),
        shouji1('\ue858'),
        shoujiguanbi('\ue859'),
        mima2('\ue85a'),
        mimaguanbi('\ue85b'),
        shenfenzheng1('\ue85c'),
        shenfenzhengguanbi('\ue85d'),
        zhifumima('\ue85e'),
        success('\ue85f'),
        fail('\ue860'),
        huigongka('\ue861'),
        captcha('\ue862'),
        voicecode('\ue863'),
        person('\ue864'),
        wechat('\ue865'),
        alipay('\ue866'),
        unionpay('\ue867'),
        gsgpay('\ue868'),

        qianbao('\ue80a'),
        mine('\ue832'),
        shouji('\ue82d'),
        dessert('\ue80b'),
        music('\ue80e'),
        menu('\ue80f'),
        /**
         * The only underscore in these names, so this icon's key is "company-train".
         */
        company_train('\ue833'),

        yuyanjiaoyu('\ue83c'),
        zhiyejineng('\ue83d'),
        xiaoxuefudao('\ue83e'),
        zigekaoshi('\ue83f'),
        itpeixun('\ue840'),
        daohang('\ue843'),
        adress('\ue846'),
        refresh('\ue847'),
        huigongzhijia('\ue848');

        char character;

        /**
         * Enum constructors run once per constant when the class loads, fixing each code point for
         * the life of the process.
         */
        GSIconEnum(char character) {
            this.character = character;
        }

        @Override
        public String key() {
            // Turns underscores into hyphens, for example company_train becomes "company-train";
            // names without underscores are used unchanged.
            return name().replace('_', '-');
        }

        @Override
        public char character() {
            // Returns the code point stored at construction, which Iconify renders from the font
            // named by ttfFileName.
            return character;
        }
    }
}
