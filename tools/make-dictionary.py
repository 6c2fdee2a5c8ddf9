#!/usr/bin/env python3
"""Builds the prepackaged dictionary (assets/database/waoi_diactionary) that AppDatabase.getDatabase
copies with createFromAsset: Room's own schema (the CREATE statements and identity hash that kapt put
in AppDatabase_Impl.java), user_version 3, and the rows of a words file (a JSON array of WordDto)
mapped the way WordMapper/WordBankDao.insertWords map them.
Usage: make-dictionary.py AppDatabase_Impl.java words.json out-file [resources.ap_]
With the resource package given, the file is also added to it under assets/, where the app's
AssetManager reads it under Robolectric."""
import json, os, re, sqlite3, sys, zipfile

impl, words, out = sys.argv[1:4]
java = open(impl, encoding="utf-8").read()
body = java[java.index("createAllTables("):java.index("dropAllTables(")]
schema = [json.loads('"%s"' % s) for s in re.findall(r'execSQL\([^,]*, "((?:[^"\\]|\\.)*)"\)', body)]
version = int(re.search(r"RoomOpenDelegate\((\d+), \"", java).group(1))

if os.path.exists(out):
    os.remove(out)
os.makedirs(os.path.dirname(out), exist_ok=True)
db = sqlite3.connect(out)
for sql in schema:
    db.execute(sql)


def g(d, k, default=""):
    return d.get(k, default)


rows = {}


def ins(table, row):
    rows.setdefault((PASS, table), []).append(row)


def put(table, row):
    db.execute("INSERT OR REPLACE INTO `%s` (%s) VALUES (%s)" % (
        table, ", ".join("`%s`" % c for c in row), ", ".join("?" * len(row))), list(row.values()))


def word_row(dto, **extra):
    wc = g(dto, "word_class", {"id": 0, "word_class": ""}) or {}
    row = dict(extra, id=g(dto, "id", 0))
    for c in ("word", "star", "body", "synonyms", "anthonims", "comment", "example", "link_word", "examples",
              "more_examples", "word_class_body", "word_class_body_meaning", "image"):
        row[c] = g(dto, c)
    row.update(word_classid=wc.get("id"), word_classword_id=g(dto, "id", 0), word_classword_class=wc.get("word_class"))
    return row


def children(owner, top):
    """The rows hanging off a word (top=True) or a parent (second pass of insertWords)."""
    oid = g(owner, "id", 0)
    for u in g(owner, "words_uz", []) or []:
        ins("WordsUz", {"id": g(u, "id", 0), "word_id": oid, "word": g(u, "word")})
    for t in ("Collocation", "Culture", "Grammar", "Metaphor", "Thesaurus"):
        for c in g(owner, t.lower(), []) or []:
            ins(t, {"id": g(c, "id", 0), "word_id": oid, "body": g(c, "body")})
    for c in g(owner, "difference", []) or []:
        ins("Difference", {"id": g(c, "id", 0), "word_id": oid, "word": g(c, "word"), "body": g(c, "body")})
    for p in g(owner, "phrases", []) or []:
        pid = g(p, "id", 0)
        ins("phrases", {"p_id": pid, "p_word_id": oid, "p_word": g(p, "word"), "p_star": g(p, "star", 0),
                        "p_synonyms": g(p, "synonyms"), "p_word_class_comment": g(p, "word_class_comment"),
                        "p_parent_phrase": g(p, "parent_phrase", 0)})
        for t in g(p, "translate", []) or []:
            ins("phrases_translate", {"t_phrase_word": g(t, "word"), "t_phrase": g(t, "phrase_id", 0) if top else pid})
        for e in g(p, "examples", []) or []:
            ins("phrases_example", {"p_example_word": g(e, "value"), "p_example_phrase": pid})
        for pp in g(p, "parent_phrases", []) or []:
            ppid = g(pp, "id", 0)
            ins("ParentPhrases", {"id": ppid, "phrase_id": pid, "word": g(pp, "word"), "star": g(pp, "star", 0),
                                  "synonyms": g(pp, "synonyms"), "word_class_comment": g(pp, "word_class_comment"),
                                  "parent_phrase": g(pp, "parent_phrase")})
            for t in g(pp, "translate", []) or []:
                ins("parent_phrases_translate", {"word": g(t, "word"), "phrase_id": g(t, "phrase_id", 0),
                                                 "parent_phrase_id": ppid})
            for e in g(pp, "examples", []) or []:
                ins("parent_phrases_example", {"value": g(e, "value"), "phrase_id": ppid})


dtos = json.load(open(words, encoding="utf-8"))
PASS = 1
for dto in dtos:
    ins("word", word_row(dto))
    children(dto, True)
    for parent in g(dto, "parents", []) or []:
        ins("parents", word_row(parent, word_id=g(dto, "id", 0)))
PASS = 2
for dto in dtos:
    for parent in g(dto, "parents", []) or []:
        children(parent, False)
# the table order of WordBankDao.insertWords: first pass, then the parents' second pass
order = ["WordsUz", "Collocation", "Culture", "Difference", "Grammar", "Metaphor", "Thesaurus", "phrases",
         "phrases_translate", "phrases_example", "ParentPhrases", "parent_phrases_translate", "parent_phrases_example"]
db.execute("PRAGMA foreign_keys=ON")
for key in [(1, "word")] + [(1, t) for t in order] + [(1, "parents")] + [(2, t) for t in order]:
    for row in rows.get(key, []):
        put(key[1], row)
db.execute("INSERT INTO word_fts(word_fts) VALUES('rebuild')")
db.execute("PRAGMA user_version=%d" % version)
db.commit()
db.execute("VACUUM")
db.close()
if len(sys.argv) > 4:
    with zipfile.ZipFile(sys.argv[4], "a") as apk:
        apk.write(out, "assets/database/" + os.path.basename(out))
print("make-dictionary: %d words -> %s" % (len(dtos), out))
