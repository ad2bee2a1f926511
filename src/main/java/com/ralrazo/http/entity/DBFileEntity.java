/*
 * Describes two downloadable database files, cityFile and dreamFile. Each is a VerData wrapping a
 * DBFileItem that carries a file name, an md5 string and a download URL. All fields are public and
 * mutable, and the getters and setters store and return references unchanged. Each class routes
 * construction into its all-argument constructor, which the no-argument and mask forms call with
 * null for omitted values.
 */
package com.ralrazo.http.entity;

import com.base.http.bean.VerData;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 数据库文件配置
 */
public final class DBFileEntity {
    
    public VerData<DBFileItem> cityFile;
    
    public VerData<DBFileItem> dreamFile;
    
    public DBFileEntity() {
        this(null, null);
    }
    
    public DBFileEntity(final VerData<DBFileItem> cityFile, final VerData<DBFileItem> dreamFile) {
        this.cityFile = cityFile;
        this.dreamFile = dreamFile;
    }
    
    // 默认参数构造，mask 中置位的参数使用默认值
    public DBFileEntity(final VerData<DBFileItem> cityFile, final VerData<DBFileItem> dreamFile,
                        final int mask, final DefaultConstructorMarker marker) {
        // Bit 0x1 nulls cityFile and bit 0x2 nulls dreamFile; for example, mask 0x2 keeps the
        // given cityFile and leaves dreamFile null.
        this((mask & 1) != 0 ? null : cityFile, (mask & 2) != 0 ? null : dreamFile);
    }
    
    public final VerData<DBFileItem> getCityFile() {
        return cityFile;
    }
    
    public final void setCityFile(final VerData<DBFileItem> cityFile) {
        this.cityFile = cityFile;
    }
    
    public final VerData<DBFileItem> getDreamFile() {
        return dreamFile;
    }
    
    public final void setDreamFile(final VerData<DBFileItem> dreamFile) {
        this.dreamFile = dreamFile;
    }
    
    /**
     * 数据库文件信息
     */
    public static final class DBFileItem {
    
        public String fileName;
    
        /**
         * Held as a plain string; nothing here computes it or compares it with downloaded bytes.
         */
        public String md5;
    
        public String downloadUrl;
    
        public DBFileItem() {
            this(null, null, null);
        }
    
        public DBFileItem(final String fileName, final String md5, final String downloadUrl) {
            this.fileName = fileName;
            this.md5 = md5;
            this.downloadUrl = downloadUrl;
        }
    
        // 默认参数构造，mask 中置位的参数使用默认值
        public DBFileItem(final String fileName, final String md5, final String downloadUrl,
                          final int mask, final DefaultConstructorMarker marker) {
            // Bits 0x1, 0x2 and 0x4 null fileName, md5 and downloadUrl in turn; mask 0x7 gives the
            // same state as the no-argument constructor.
            this((mask & 1) != 0 ? null : fileName, (mask & 2) != 0 ? null : md5,
                    (mask & 4) != 0 ? null : downloadUrl);
        }
    
        public final String getFileName() {
            return fileName;
        }
    
        public final void setFileName(final String fileName) {
            this.fileName = fileName;
        }
    
        public final String getMd5() {
            return md5;
        }
    
        public final void setMd5(final String md5) {
            this.md5 = md5;
        }
    
        public final String getDownloadUrl() {
            return downloadUrl;
        }
    
        public final void setDownloadUrl(final String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }
    }
}
